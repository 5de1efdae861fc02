/*
 * Binder callback that wraps a DataHolder arriving through onDataLoaded in a DataHolderResult and
 * passes it to setResult of the base, which was built around the given ResultSink.
 */
package games.service;

import api.ResultSink;

import com.google.android.gms.common.data.DataHolder;

final class DataHolderResultCallback extends ResultCallbacks.ResultCallbackBase<Object> {
    DataHolderResultCallback(ResultSink callback) {
        super(callback);
    }

    @Override
    public final void onDataLoaded(DataHolder holder) {
        this.setResult(new ResultCallbacks.DataHolderResult(holder));
    }
}
