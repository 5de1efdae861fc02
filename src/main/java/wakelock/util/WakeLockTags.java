package wakelock.util;

import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

@Deprecated
public class WakeLockTags {

    /**
     * Builds a tag from the process id in the high 32 bits and the lock's identity hash in the low
     * 32 bits.
     */
    public static String createWakeLockTag(PowerManager.WakeLock wakeLock, String packageName) {
        long currentProcessId;
        String wakeLockId;
        // The hash is masked to its 32 bits, so a negative hash does not sign-extend over the pid.
        currentProcessId = ((long)Process.myPid() << 32) | ((long)System.identityHashCode(wakeLock) & 0xFFFFFFFFL);
        wakeLockId = String.valueOf(currentProcessId);

        String tag = String.valueOf ((TextUtils.isEmpty(packageName)) ? "" : packageName);
        String prefix = wakeLockId;
        String suffix = tag;

        // With no package name the tag is just the decimal id.
        return (suffix.length() != 0) ? prefix.concat(suffix) : new String(prefix);
    }
}
