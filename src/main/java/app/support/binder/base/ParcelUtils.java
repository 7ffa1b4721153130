/*
 * Reads and writes a Parcelable after an int presence marker, where 0 means null.
 */
package app.support.binder.base;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    static {
        ParcelUtils.class.getClassLoader();
    }

    public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    /**
     * Always writes marker 1, so the parcelable passed here must not be null.
     */
    public static void writeParcelable(Parcel out, Parcelable parcelable) {
        out.writeInt(1);
        parcelable.writeToParcel(out, 0);
    }
}
