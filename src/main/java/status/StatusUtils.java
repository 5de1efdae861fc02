/*
 * Builds a Status from a bare status code.
 */
package status;

import com.google.android.gms.common.api.Status;

public final class StatusUtils {

    public static Status fromCode(int code) {
        return new Status(code);
    }
}
