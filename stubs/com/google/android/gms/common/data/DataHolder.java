/* Stand-in for the Google Play services client library: a block of loaded data rows. */
package com.google.android.gms.common.data;

public class DataHolder {
}
