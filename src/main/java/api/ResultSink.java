package api;

import com.google.android.gms.common.api.Status;

/**
 * Receives the result of a call, or the status it failed with.
 */
public interface ResultSink {
    /**
     * Called with the result of a call that succeeded.
     */
    void deliver(Object result);

    /**
     * Takes the failure status in place of a result.
     */
    void fail(Status status);
}
