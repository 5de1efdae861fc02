/* Stand-in for the Google Play services client library: the response a sign-in completes with. */
package com.google.android.gms.common.internal;

public class i_2 {
}
