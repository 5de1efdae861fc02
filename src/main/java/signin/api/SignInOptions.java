/*
 * Sign-in options whose constructor stores fixed values whatever it is passed; the single
 * DEFAULT_OPTIONS instance is built at class load, and equals and hashCode work over those nine
 * fields.
 */
package signin.api;

import com.google.android.gms.common.internal.Objects;

import services.ServiceApi;

public final class SignInOptions implements ServiceApi.Options {
    /**
     * Set in the static block below; the private constructor leaves no other way to get an
     * instance.
     */
    public static final SignInOptions DEFAULT_OPTIONS;

    /**
     * The nine fields are final, so after construction they keep the fixed false and null values.
     */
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
    private SignInOptions(boolean idTokenRequested, boolean serverAuthCodeRequested, String clientId, boolean forceCodeForRefresh, String account, String domain, boolean emailRequested, Long ttl, Long startTime) {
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
        // The default instance is the only one built.
        DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null);
    }

    /**
     * Compares all nine fields, using Objects.equal for the nullable String and Long ones; since
     * every instance holds the same values, two SignInOptions always compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        SignInOptions opts;
        boolean isEqual;

        // Identity shortcut, so comparing DEFAULT_OPTIONS with itself returns true without reading
        // fields.
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof SignInOptions) {
            opts = (SignInOptions)obj;
			// Any object that is not a SignInOptions, null included, falls to the false branch.
			isEqual = Objects.equal(this.accountName, opts.accountName) && this.requestIdToken == opts.requestIdToken && this.requestServerAuthCode == opts.requestServerAuthCode && this.forceCodeForRefreshToken == opts.forceCodeForRefreshToken && this.requestEmail == opts.requestEmail && Objects.equal(this.serverClientId, opts.serverClientId) && Objects.equal(this.hostedDomain, opts.hostedDomain) && Objects.equal(this.ttlMillis, opts.ttlMillis) && Objects.equal(this.startTimeMillis, opts.startTimeMillis);
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public final int hashCode() {
        // Hashes the same constants the constructor stores, so every instance gets one hash value,
        // which agrees with equals treating all instances as equal.
        Object[] arrayOfObject = new Object[9];
        arrayOfObject[0] = Boolean.FALSE;
        arrayOfObject[1] = Boolean.FALSE;
        arrayOfObject[2] = null;
        arrayOfObject[3] = Boolean.FALSE;
        arrayOfObject[4] = Boolean.FALSE;
        arrayOfObject[5] = null;
        arrayOfObject[6] = null;
        arrayOfObject[7] = null;
        arrayOfObject[8] = null;
        return Objects.hashCode(arrayOfObject);
    }
}
