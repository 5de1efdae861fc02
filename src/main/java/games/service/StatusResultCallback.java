/*
 * Binder callback that, on onComplete, passes a Status built from code 0 to setResult of the base,
 * which wraps the given ResultSink.
 */
package games.service;

import api.ResultSink;

import com.google.android.gms.common.api.Status;

import status.StatusUtils;

final class StatusResultCallback extends ResultCallbacks.ResultCallbackBase<Status> {
    StatusResultCallback(ResultSink callback) {
        super(callback);
    }

    @Override
    public final void onComplete() {
        this.setResult(StatusUtils.fromCode(0));
    }
}
