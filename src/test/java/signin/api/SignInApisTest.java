/*
 * Checks the sign-in API objects: the public and internal APIs have different names and different
 * client keys. The public factory builds a client from the default options, while the internal
 * factory throws NullPointerException when given SignInNullOptions.
 */
package signin.api;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInApisTest {

    @Test
    public void publicFactoryBuildsClientInternalNone() {
        assertNotEquals(SignInApis.SIGN_IN_API.getName(), SignInApis.SIGN_IN_INTERNAL_API.getName());
        assertNotSame(SignInApis.CLIENT_KEY, SignInApis.INTERNAL_CLIENT_KEY);
        ClientSettings settings = new ClientSettings();
        assertNotNull(SignInApis.API_FACTORY.createClient(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), settings, SignInOptions.DEFAULT_OPTIONS, null, null));
        // fail() runs only if createClient returns, so the test passes only when the
        // NullPointerException is thrown.
        try {
            SignInApis.INTERNAL_API_FACTORY.createClient(RuntimeEnvironment.getApplication(),
                    Looper.getMainLooper(), settings, new SignInNullOptions(), null, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
