package billing.client;

import java.util.concurrent.Future;

import logging.BillingLogger;

/**
 * Watchdog task meant to be scheduled after a delay to stop a slow future.
 */
public final class FutureCanceller implements Runnable {

    public final Future future;

    public final Runnable fallback;

    // Cancels the task if it is still running and then runs the optional fallback
    @Override
    public final void run() {
        if (!future.isDone() && !future.isCancelled()) {
            // Interrupts the running task; the fallback runs only when this cancel path is taken.
            future.cancel(true);
            BillingLogger.log("BillingClient", "Async task is taking too long, cancel it!");
            if (fallback != null) {
                fallback.run();
            }
        }
    }

    public FutureCanceller(Future future, Runnable fallback) {
        this.future = future;
        this.fallback = fallback;
    }
}
