package logging;

import android.util.Log;

/**
 * Writes billing messages to the system log.
 */
public final class BillingLogger {

    public static void log(String tag, String msg) {
        // Info level, with the tag passed through as given.
        Log.i(tag, msg);
    }
}
