/*
 * Binder callback that wraps a DataHolder arriving through onResultDataLoaded in a
 * TypedDataHolderResult and passes it to setResult of the base, which was built around the given
 * ResultSink.
 */
package games.service;

import api.ResultSink;

import com.google.android.gms.common.data.DataHolder;

import results.Results;

final class TypedDataHolderResultCallback extends ResultCallbacks.ResultCallbackBase<Results.DataResult> {
    TypedDataHolderResultCallback(ResultSink callback) {
        super(callback);
    }

    @Override
    public final void onResultDataLoaded(DataHolder holder) {
        this.setResult(new ResultCallbacks.TypedDataHolderResult(holder));
    }
}
