/*
 * Client-side proxy that marshals each GamesServiceInterface call into a Parcel and sends it to
 * the remote service under the IGamesService descriptor. Each method gets a fresh parcel from
 * BaseProxy, writes its arguments in a fixed order and sends it with a fixed transaction code.
 * Void methods go through transactVoid. The three getters use transactForResult, read one
 * parcelable from the reply and then recycle it. The field order and the codes form the wire
 * contract with the service, so reordering any write shifts every later read.
 */
package games.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelHelper;

public final class GamesServiceProxy extends BaseProxy implements GamesServiceInterface {
    GamesServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.games.internal.IGamesService");
    }

    @Override
    public final void setClientTimestamp(long timestamp) throws RemoteException {
        Parcel data = this.obtainParcel();
        // The timestamp is the only payload for code 5001.
        data.writeLong(timestamp);
        this.transactVoid(5001, data);
    }

    @Override
    public final void registerCallback(ResultCallback callback) throws RemoteException {
        Parcel data = this.obtainParcel();
        // The callback is written as a binder interface so the service can report back to it
        // later.
        ParcelHelper.writeInterface(data, callback);
        this.transactVoid(5002, data);
    }

    @Override
    public final void onConnect(IBinder token, Bundle extras) throws RemoteException {
        Parcel data = this.obtainParcel();
        // The token goes first and the extras second; the service reads them in that order.
        data.writeStrongBinder(token);
        ParcelHelper.writeParcelable(data, extras);
        this.transactVoid(5005, data);
    }

    @Override
    public final void signOut() throws RemoteException {
        // Sign-out carries no arguments; an empty parcel with code 5006 is enough.
        this.transactVoid(5006, this.obtainParcel());
    }

    @Override
    public final void setPopupView(ResultCallback callback, String alignBy, IBinder token, Bundle fallback) throws RemoteException {
        Parcel data = this.obtainParcel();
        // Wire order is callback, alignment string, token, fallback bundle.
        ParcelHelper.writeInterface(data, callback);
        data.writeString(alignBy);
        data.writeStrongBinder(token);
        ParcelHelper.writeParcelable(data, fallback);
        this.transactVoid(5024, data);
    }

    @Override
    public final void showPopup(ResultCallback callback, String packageName, int type, IBinder token, Bundle options) throws RemoteException {
        Parcel data = this.obtainParcel();
        // Wire order is callback, package name, int type, token, options; the int sits between the
        // string and the binder.
        ParcelHelper.writeInterface(data, callback);
        data.writeString(packageName);
        data.writeInt(type);
        data.writeStrongBinder(token);
        ParcelHelper.writeParcelable(data, options);
        this.transactVoid(5025, data);
    }

    @Override
    public final void submitScore(ResultCallback callback, String id, long score, String tag) throws RemoteException {
        Parcel data = this.obtainParcel();
        // The long score sits between the id and tag strings, so swapping argument types would
        // misalign the service's reads.
        ParcelHelper.writeInterface(data, callback);
        data.writeString(id);
        data.writeLong(score);
        data.writeString(tag);
        this.transactVoid(7002, data);
    }

    @Override
    public final void setNotificationsEnabled(ResultCallback callback, boolean enabled) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelHelper.writeInterface(data, callback);
        // The boolean is encoded through ParcelHelper so it matches the helper's read format.
        ParcelHelper.writeBoolean(data, enabled);
        this.transactVoid(6001, data);
    }

    @Override
    public final Bundle getConnectionHint() throws RemoteException {
        Parcel reply = this.transactForResult(5004, this.obtainParcel());
        Bundle hint = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        // Recycle only after the Bundle has been read, because a parcel must not be used once it
        // is back in the pool.
        reply.recycle();
        return hint;
    }

    @Override
    public final void sendEvent(EventCallback callback, long incr) throws RemoteException {
        Parcel data = this.obtainParcel();
        // The callback is followed by the increment as a long, sent under code 15501.
        ParcelHelper.writeInterface(data, callback);
        data.writeLong(incr);
        this.transactVoid(15501, data);
    }

    @Override
    public final Intent getSettingsIntent() throws RemoteException {
        Parcel reply = this.transactForResult(9003, this.obtainParcel());
        // Same pattern as getConnectionHint: read the Intent first, then recycle the reply.
        Intent intent = ParcelHelper.readParcelable(reply, Intent.CREATOR);
        reply.recycle();
        return intent;
    }

    @Override
    public final Intent getAllLeaderboardsIntent() throws RemoteException {
        Parcel reply = this.transactForResult(9005, this.obtainParcel());
        // Code 9005 differs from the settings intent's 9003, but the reply is read the same way.
        Intent intent = ParcelHelper.readParcelable(reply, Intent.CREATOR);
        reply.recycle();
        return intent;
    }
}
