/*
 * Checks that running FutureCanceller on an unfinished future cancels it, logs a warning under the
 * BillingClient tag and calls the fallback if one is given. A null fallback is accepted. A future
 * that has already completed is left alone, and its fallback is not called.
 */
package billing.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FutureCancellerTest {

    @Test
    public void cancelsOnlyUnfinishedFutures() {
        AtomicInteger fallbacks = new AtomicInteger();
        // This future is never run, so it is still pending when the canceller fires.
        FutureTask<Void> running = new FutureTask<>(() -> null);
        new FutureCanceller(running, fallbacks::incrementAndGet).run();
        assertTrue(running.isCancelled());
        assertEquals(1, fallbacks.get());
        assertEquals("Async task is taking too long, cancel it!",
                ShadowLog.getLogsForTag("BillingClient").get(0).msg);

        FutureTask<Void> noFallback = new FutureTask<>(() -> null);
        new FutureCanceller(noFallback, null).run();
        assertTrue(noFallback.isCancelled());

        FutureTask<Void> finished = new FutureTask<>(() -> null);
        finished.run();
        new FutureCanceller(finished, fallbacks::incrementAndGet).run();
        assertFalse(finished.isCancelled());
        // Still 1, because only the first case called the fallback.
        assertEquals(1, fallbacks.get());
    }
}
