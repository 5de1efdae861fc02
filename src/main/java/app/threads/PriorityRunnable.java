package app.threads;

import android.os.Process;

/** Runs a delegated runnable at the default thread priority. */
final class PriorityRunnable implements Runnable {
  private final Runnable delegate;

  public PriorityRunnable(Runnable delegate, int priority) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    // Sets the priority of whichever thread executes run(), just before the delegate runs.
    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    delegate.run();
  }
}
