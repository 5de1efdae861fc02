/*
 * Supplies the factory that the internal sign-in API is registered with; its createClient casts
 * the options argument, reads a constant from SignInClientImpl and then throws, so it never hands
 * back a client.
 */
package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import services.ApiConnection;
import services.ServiceApi;

final class SignInInternalClientFactory extends ServiceApi.ClientFactory {
    SignInInternalClientFactory() {
    }

    // this factory cannot build a client and always fails
    @Override
    public final ServiceApi.ServiceClient createClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ApiConnection.Callbacks connectionCallbacks, ApiConnection.FailureListener failureListener) {
        // The cast comes first, so options of any other type raise ClassCastException before the
        // throw below is reached.
        SignInNullOptions options = (SignInNullOptions) obj;
        int clientConstant = SignInClientImpl.h;
        throw null;
    }
}
