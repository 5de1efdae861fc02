/* Stand-in for the Google Play services client library: the games client's data sent over binder. */
package com.google.android.gms.internal.games;

import android.os.Parcel;
import android.os.Parcelable;

public class zzfi implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
