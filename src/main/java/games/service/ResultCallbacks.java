/*
 * Callback bases for the games service's results, whose three hooks do nothing unless a subclass
 * overrides them. ResultCallbackBase adds setResult, which hands a value straight to the
 * ResultSink it was built with. The two holder classes wrap a DataHolder as a result to deliver,
 * and the second also counts as a Results.DataResult.
 */
package games.service;

import api.ResultSink;

import com.google.android.gms.common.data.DataHolder;

import results.Results;

/**
 * Callbacks for the games service's results; each does nothing unless overridden.
 */
abstract class ResultCallbacks {

    public void onDataLoaded(DataHolder holder) {
    }

    public void onComplete() {
    }

    public void onResultDataLoaded(DataHolder holder) {
    }

    /**
     * Callbacks that deliver their result to a sink.
     */
    abstract static class ResultCallbackBase<T> extends ResultCallbacks {
        private final ResultSink sink;

        ResultCallbackBase(ResultSink sink) {
            this.sink = sink;
        }

        /**
         * No check is made here, so whatever the caller passes, null included, reaches the sink.
         */
        final void setResult(T result) {
            sink.deliver(result);
        }
    }

    static final class DataHolderResult {
        final DataHolder dataHolder;

        DataHolderResult(DataHolder holder) {
            this.dataHolder = holder;
        }
    }

    static final class TypedDataHolderResult implements Results.DataResult {
        final DataHolder dataHolder;

        TypedDataHolderResult(DataHolder holder) {
            this.dataHolder = holder;
        }
    }
}
