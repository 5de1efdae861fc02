package signin.api;

import com.google.android.gms.common.internal.Objects;

import services.ServiceApi;

/**
 * Sign-in options where every field is false or null, so all instances are equal.
 */
public final class SignInOptions implements ServiceApi.Options {
    public static final SignInOptions DEFAULT_OPTIONS;

    private final boolean requestIdToken;
    private final boolean requestServerAuthCode;
    private final String serverClientId;
    private final boolean forceCodeForRefreshToken;
    private final boolean requestEmail;
    private final Long ttlMillis;
    private final Long startTimeMillis;
    private final String hostedDomain;
    private final String accountName;

    // all values are fixed; the arguments are ignored
    private SignInOptions(boolean isidtoken, boolean isserverauthcode, String servercltid, boolean forceCodeRT, String accname, String hosteddom, boolean requestem2il, Long ttlmillis, Long startTM) {
        requestIdToken = false;
        requestServerAuthCode = false;
        serverClientId = null;
        forceCodeForRefreshToken = false;
        requestEmail = false;
        hostedDomain = null;
        accountName = null;
        ttlMillis = null;
        startTimeMillis = null;
    }

    static {
        // The default instance is the only one built in the shown code.
        SignInOptions sio = new SignInOptions(false, false, null, false, null, null, false, null, null);
        DEFAULT_OPTIONS = sio;
    }

    @Override
    public final boolean equals(Object obj) {
        SignInOptions opts;
        boolean temp;

        if (obj == this) {
            temp = true;
        } else if (obj instanceof SignInOptions) {
            opts = (SignInOptions)obj;
			// Compares all nine fields; because they are fixed, any two instances compare equal.
			temp = Objects.equal(this.accountName, opts.accountName) && this.requestIdToken == opts.requestIdToken && this.requestServerAuthCode == opts.requestServerAuthCode && this.forceCodeForRefreshToken == opts.forceCodeForRefreshToken && this.requestEmail == opts.requestEmail && Objects.equal(this.serverClientId, opts.serverClientId) && Objects.equal(this.hostedDomain, opts.hostedDomain) && Objects.equal(this.ttlMillis, opts.ttlMillis) && Objects.equal(this.startTimeMillis, opts.startTimeMillis);
        } else {
            temp = false;
        }

        return temp;
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine fixed values in the same order as equals, so equal objects share a
        // hash.
        Object[] arrayOfObject = new Object[9];
        boolean obj4 = false;
        arrayOfObject[0] = Boolean.valueOf(obj4);
        arrayOfObject[1] = Boolean.valueOf(obj4);
        arrayOfObject[2] = null;
        arrayOfObject[3] = Boolean.valueOf(obj4);
        arrayOfObject[4] = Boolean.valueOf(obj4);
        arrayOfObject[5] = null;
        arrayOfObject[6] = null;
        arrayOfObject[7] = null;
        arrayOfObject[8] = null;
        return Objects.hashCode(arrayOfObject);
    }
}
