/*
 * Wires two sign-in ServiceApi entries, each from a name, a client factory and its own client key,
 * and exposes them as static constants with the email and profile scopes.
 */
package signin.api;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

import services.ServiceApi;

public final class SignInApis {
    /**
     * Factory behind SIGN_IN_API; it turns SignInOptions into SignInClientImpl instances.
     */
    public static final ServiceApi.ClientFactory<SignInClientImpl, SignInOptions> API_FACTORY;
    public static final Scope EMAIL_SCOPE = new Scope("email");
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final ServiceApi<SignInOptions> SIGN_IN_API;
    /**
     * Registered with the internal factory, whose createClient throws instead of returning a
     * client.
     */
    public static final ServiceApi<SignInNullOptions> SIGN_IN_INTERNAL_API;
    static final ServiceApi.ClientFactory<SignInClientImpl, SignInNullOptions> INTERNAL_API_FACTORY;
    /**
     * Separate key objects let the two APIs' clients be told apart even though both are
     * SignInClientImpl.
     */
    public static final ServiceApi.ServiceClientKey<SignInClientImpl> CLIENT_KEY;
    public static final ServiceApi.ServiceClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY;

    static {
        ServiceApi.ServiceClientKey clientKey;
        ServiceApi.ServiceClientKey internalClientKey;
        SignInApiClientFactory apifactory;
        SignInInternalClientFactory internalapifactory;
        ServiceApi signInApi;
        ServiceApi internalSignInApi;
        // Keys and factories are created first because each ServiceApi constructor below takes
        // them as arguments.
        clientKey = new ServiceApi.ServiceClientKey();
        CLIENT_KEY = clientKey;
        internalClientKey = new ServiceApi.ServiceClientKey();
        INTERNAL_CLIENT_KEY = internalClientKey;
        apifactory = new SignInApiClientFactory();
        API_FACTORY = apifactory;
        internalapifactory = new SignInInternalClientFactory();
        INTERNAL_API_FACTORY = internalapifactory;
        // Pairs the name "SignIn.API" with the public factory and CLIENT_KEY; the internal API
        // below repeats this with its own factory and key.
        signInApi = new ServiceApi("SignIn.API", apifactory, clientKey);
        SIGN_IN_API = signInApi;
        internalSignInApi = new ServiceApi("SignIn.INTERNAL_API", internalapifactory, internalClientKey);
        SIGN_IN_INTERNAL_API = internalSignInApi;
    }
}
