package app.dispatch;

/**
 * A task that tells its dispatcher to dispatch when run.
 */
final class DispatchTask implements Runnable {
  private final Dispatcher dispatcher;

  DispatchTask(Dispatcher dispatcherForTask) {
    dispatcher = dispatcherForTask;
  }

  @Override
  public final void run() {
    // Always dispatches with argument 0. The task holds no other state.
    dispatcher.dispatch(0);
  }
}
