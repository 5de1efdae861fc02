/* Stand-in for the Google Play services client library: its non-null check. */
package com.google.android.gms.common.internal;

public final class n_2 {

    public static <T> T k(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
