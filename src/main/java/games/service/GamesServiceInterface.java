/*
 * Binder interface for calls into the remote games service. GamesServiceProxy implements it by
 * turning each method into a numbered transaction. Methods that take a ResultCallback or
 * EventCallback pass a binder that the service can call back with the outcome. The getters return
 * their value directly from the reply. Any method can throw RemoteException if the binder call
 * fails.
 */
package games.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GamesServiceInterface extends IInterface {
    public Intent getAllLeaderboardsIntent() throws RemoteException;
    public Bundle getConnectionHint() throws RemoteException;
    public Intent getSettingsIntent() throws RemoteException;
    public void registerCallback(ResultCallback callback) throws RemoteException;
    public void sendEvent(EventCallback callback, long incr) throws RemoteException;
    public void setClientTimestamp(long timestamp) throws RemoteException;
    public void setNotificationsEnabled(ResultCallback callback, boolean enabled) throws RemoteException;
    public void setPopupView(ResultCallback callback, String alignBy, IBinder token, Bundle fallback) throws RemoteException;
    public void showPopup(ResultCallback callback, String packageName, int type, IBinder token, Bundle options) throws RemoteException;
    public void signOut() throws RemoteException;
    /**
     * The Bundle carries connection extras, which the proxy writes as a parcelable after the
     * token.
     */
    public void onConnect(IBinder token, Bundle callback) throws RemoteException;
    /**
     * The long is the score and the last string is a tag, in the order the proxy writes them.
     */
    public void submitScore(ResultCallback callback, String id, long token, String packageName) throws RemoteException;
}
