/*
 * Concrete client binder that returns the zzfi object supplied at construction whenever getClient
 * is called, including for transaction 1001.
 */
package games.service;

final class GamesClientHolder extends GamesClientImpl {
    private final com.google.android.gms.internal.games.zzfi data;

    GamesClientHolder(com.google.android.gms.internal.games.zzfi client) {
        super();
        this.data = client;
    }

    @Override
    public final com.google.android.gms.internal.games.zzfi getClient() {
        return this.data;
    }
}
