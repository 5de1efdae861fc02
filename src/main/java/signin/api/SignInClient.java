package signin.api;

import com.google.android.gms.common.internal.i_2;

import result.SignInResult;
import services.ServiceApi;

/**
 * Callbacks a sign-in client receives across connect, result and disconnect.
 */
public interface SignInClient extends ServiceApi.ServiceClient {
    void onSignInComplete(i_2 response, boolean toast);

    void onConnected();

    void onSignInResult(SignInResult result);

    void onDisconnect();
}
