package billing.client;

import java.util.concurrent.Future;

import logging.BillingLogger;

/**
 * Watchdog task meant to be scheduled after a delay to stop a slow future.
 */
public final class FutureCanceller implements Runnable {

    public final Future future;

    public final Runnable runnable;

    // Cancels the task if it is still running and then runs the optional fallback
    @Override
    public final void run() {
        Future Future = this.future;
        Runnable Runnable = this.runnable;
        if (!Future.isDone() && !Future.isCancelled()) {
            // Interrupts the running task; the fallback runs only when this cancel path is taken.
            Future.cancel(true);
            BillingLogger.log("BillingClient", "Async task is taking too long, cancel it!");
            if (Runnable != null) {
                Runnable.run();
            }
        }
    }

    public FutureCanceller(Future future, Runnable future2) {
        this.future = future;
        this.runnable = future2;
    }
}
