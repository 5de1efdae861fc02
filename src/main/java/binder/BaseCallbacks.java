package binder;

/**
 * Base of the callback adapters that wrap a result listener.
 */
public class BaseCallbacks {
}
