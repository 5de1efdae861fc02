/*
 * Adapts a sign-out listener to ResultSink. Whether a result is delivered or a failure Status
 * arrives, the listener's no-argument onSignOutComplete is called, so it cannot tell success from
 * failure.
 */
package games.service;

import api.ResultSink;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;

final class StatusCallbackAdapter implements ResultSink {
    private final BaseGmsClient.SignOutCallbacks listener;

    StatusCallbackAdapter(BaseGmsClient.SignOutCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void deliver(Object object) {
        Status status = (Status) object;
        this.listener.onSignOutComplete();
    }

    @Override
    public final void fail(Status status) {
        this.listener.onSignOutComplete();
    }
}
