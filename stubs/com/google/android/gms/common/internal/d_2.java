/* Stand-in for the Google Play services client library: the listener told when a status call ends. */
package com.google.android.gms.common.internal;

public interface d_2 {

    interface e_2 {
        void Y();
    }
}
