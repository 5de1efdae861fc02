package app.dispatch;

/**
 * Receives the dispatch requests of its tasks.
 */
interface Dispatcher {
  /**
   * Being the only abstract method, this lets a lambda stand for a Dispatcher.
   */
  void dispatch(int what);

  /**
   * Callback told about dispatches.
   */
  interface DispatchCallback {
  }
}
