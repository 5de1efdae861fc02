/*
 * Builds sign-in clients for SIGN_IN_API: it casts the options object and constructs a
 * SignInClientImpl from the context, looper, settings and callbacks it is given.
 */
package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import services.ApiConnection;
import services.ServiceApi;

final class SignInApiClientFactory extends ServiceApi.ClientFactory {
    SignInApiClientFactory() {
    }

    @Override
    public final ServiceApi.ServiceClient createClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ApiConnection.Callbacks connectionCallbacks, ApiConnection.FailureListener failureListener) {
        // Throws ClassCastException when obj is not a SignInOptions, before any client is made.
        SignInOptions options = (SignInOptions) obj;
        // The extra bundle is derived from the same clientSettings passed alongside it.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, failureListener);
    }
}
