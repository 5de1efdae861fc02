package games.service;

import android.os.IInterface;

import com.google.android.gms.internal.games.zzfi;

/**
 * A callback the games service asks for the client's data.
 */
public interface EventCallback extends IInterface {
    // A client with no data of its own has none to hand back.
    default zzfi getClient() {
        return null;
    }
}
