/*
 * Checks under Robolectric that a wake lock tag is one decimal long, with the pid in the high 32
 * bits and the lock's identity hash in the low 32, and the package name appended when one is
 * given.
 */
package wakelock.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.PowerManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WakeLockTagsTest {

    @Test
    public void tagIsPidAndLockIdentityThenPackage() {
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "t");
        // The mask keeps a negative hash from sign-extending over the pid bits.
        String id = String.valueOf(((long) Process.myPid() << 32) | (System.identityHashCode(lock) & 0xFFFFFFFFL));
        assertEquals(id, WakeLockTags.createWakeLockTag(lock, null));
        assertEquals(id + "nordavo.minesweeper", WakeLockTags.createWakeLockTag(lock, "nordavo.minesweeper"));
    }
}
