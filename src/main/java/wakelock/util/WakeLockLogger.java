/*
 * Keeps a single eagerly built logger whose two logging methods return at once without using their
 * arguments.
 */
package wakelock.util;

import android.content.Context;

import java.util.List;

@Deprecated
public class WakeLockLogger {

    /**
     * Does nothing; callers can pass any values, null included.
     */
    public void logAcquire(Context context, String wakeLockTag, int wakeLockState, String wakelockTagSafeName, String packageName, String callingApp, int flags, List<String> directTransitions) {
        return;
    }

    public void logAcquireWithTimeout(Context context, String wakeLockTag, int wakeLockState, String wakelockTagSafeName, String packageName, String callingApp, int flags, List<String> directTransitions, long timeout) {
        return;
    }

    /**
     * Created when the class loads, so getInstance() returns the same object every time.
     */
    private static WakeLockLogger INSTANCE = new WakeLockLogger();

    public static WakeLockLogger getInstance() {
        return INSTANCE;
    }
}
