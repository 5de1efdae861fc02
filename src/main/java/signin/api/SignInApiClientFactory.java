package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.signin.internal.a_2;

import services.ApiConnection;
import services.ServiceApi;

/**
 * Builds the sign-in client; the options argument is cast but not used.
 */
final class SignInApiClientFactory extends ServiceApi.ClientFactory {
    SignInApiClientFactory() {
    }

    @Override
    public final ServiceApi.ServiceClient createClient(Context context, Looper looper, e_2 clientSettings, Object obj, ApiConnection.Callbacks connectionCallbacks, ApiConnection.FailureListener failureListener) {
        // The cast fails with ClassCastException if another options type is passed.
        SignInOptions SignInOptions = (SignInOptions) obj;
        return new a_2(context, looper, true, clientSettings, a_2.i(clientSettings), connectionCallbacks, failureListener);
    }
}
