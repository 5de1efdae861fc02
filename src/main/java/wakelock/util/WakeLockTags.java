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
        long lockId;
        String wakeLockId;
        // The hash is masked to its 32 bits, so a negative hash does not sign-extend over the pid.
        lockId = ((long)Process.myPid() << 32) | ((long)System.identityHashCode(wakeLock) & 0xFFFFFFFFL);
        wakeLockId = String.valueOf(lockId);

        String tag = String.valueOf ((TextUtils.isEmpty(packageName)) ? "" : packageName);

        // With no package name the tag is just the decimal id.
        return (tag.length() != 0) ? wakeLockId.concat(tag) : new String(wakeLockId);
    }
}
