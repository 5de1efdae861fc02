/*
 * A local binder that registers itself under one interface descriptor and answers the standard
 * interface query itself. Every other transaction code goes to the subclass's dispatchTransaction,
 * whose return value tells the caller whether the code was handled.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * A local binder for one interface descriptor; calls other than the interface query go to
 * dispatchTransaction.
 */
public abstract class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        // With the interface attached, queryLocalInterface for this descriptor returns this
        // object, so callers in the same process skip parceling.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(getInterfaceDescriptor());
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
