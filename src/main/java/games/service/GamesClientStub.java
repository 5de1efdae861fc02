/*
 * Binder stub registered under the IGamesClient descriptor that answers transactions coming from
 * the remote service. Only code 1001 is handled: it fetches the object from getClient and writes
 * it into the reply. Any other code returns false, reporting it as not handled.
 */
package games.service;

import android.os.Parcel;

import binder.BaseStub;
import binder.ParcelHelper;

import com.google.android.gms.internal.games.zzfi;

public abstract class GamesClientStub extends BaseStub implements EventCallback {
    public GamesClientStub() {
        super("com.google.android.gms.games.internal.IGamesClient");
    }

    // Transaction 1001 hands the client's zzfi back to the service
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
            case 1001:
                zzfi client = this.getClient();
                // The exception header must come before the payload because the caller reads it
                // first.
                reply.writeNoException();
                ParcelHelper.writeReturnParcelable(reply, client);
                return true;
            default:
                return false;
        }
    }
}
