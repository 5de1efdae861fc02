/*
 * Adds sign-in callbacks to a service client: one for completion with an account accessor and a
 * boolean flag, one for connection, one for a delivered SignInResult and one for disconnect.
 */
package signin.api;

import com.google.android.gms.common.internal.IAccountAccessor;

import result.SignInResult;
import services.ServiceApi;

public interface SignInClient extends ServiceApi.ServiceClient {
    void onSignInComplete(IAccountAccessor accountAccessor, boolean toast);

    void onConnected();

    void onSignInResult(SignInResult result);

    void onDisconnect();
}
