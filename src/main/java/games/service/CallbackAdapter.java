/*
 * Wraps a ResultCallbacks listener as a BaseCallbacks binder object and keeps the listener for the
 * adapter's lifetime.
 */
package games.service;

import binder.BaseCallbacks;

final class CallbackAdapter extends BaseCallbacks {
    private final ResultCallbacks callback;

    CallbackAdapter(ResultCallbacks listener) {
        super();
        this.callback = listener;
    }
}
