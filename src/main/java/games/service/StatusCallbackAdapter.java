package games.service;

import api.ResultSink;

import com.google.android.gms.common.api.Status;

final class StatusCallbackAdapter implements ResultSink {
    private final com.google.android.gms.common.internal.d_2.e_2 listener;

    StatusCallbackAdapter(com.google.android.gms.common.internal.d_2.e_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void deliver(Object object) {
        Status status = (Status) object;
        this.listener.Y();
    }

    @Override
    public final void fail(Status status) {
        this.listener.Y();
    }
}
