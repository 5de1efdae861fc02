/*
 * Static helpers that write binder call arguments in a fixed layout. An interface goes as its
 * binder or null, and a boolean as int 1 or 0. A parcelable goes as an int presence flag followed
 * by its fields, and readParcelable reads it back the same way.
 */
package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads binder call arguments; a parcelable goes with a presence flag before it.
 */
public final class ParcelHelper {

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        writeFlagged(parcel, value, 0);
    }

    /**
     * The return-value flag tells writeToParcel that it is writing a reply rather than call
     * arguments.
     */
    public static void writeReturnParcelable(Parcel parcel, Parcelable value) {
        writeFlagged(parcel, value, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * A null value writes only the 0 flag, so a reader must read the flag before any of the
     * object's fields.
     */
    private static void writeFlagged(Parcel parcel, Parcelable value, int flags) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, flags);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
