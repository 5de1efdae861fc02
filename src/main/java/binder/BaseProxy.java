package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends calls for one interface descriptor over a remote binder.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Every request starts with the descriptor, so the receiving stub's enforceInterface check
     * accepts it.
     */
    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Sends the call and returns the reply, after its exception header, for the caller to read and recycle
    protected final Parcel transactForResult(int code, Parcel data) throws RemoteException {
        // The reply is handed to the caller on success and recycled here only when a runtime
        // exception escapes.
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call: transact waits for the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply header.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // Data is recycled on every path, so callers must not reuse it after this call.
            data.recycle();
        }
    }

    /**
     * For calls with no return value: the reply is still read so remote exceptions surface, then
     * recycled.
     */
    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        transactForResult(code, data).recycle();
    }
}
