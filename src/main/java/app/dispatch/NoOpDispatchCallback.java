package app.dispatch;

/**
 * A dispatch callback that doesn't do anything.
 */
final class NoOpDispatchCallback implements Dispatcher.DispatchCallback {

}
