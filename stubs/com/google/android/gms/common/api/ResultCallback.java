/* Stand-in for the game services library's callback that receives a loaded result. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
