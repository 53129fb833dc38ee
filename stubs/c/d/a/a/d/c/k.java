// Stand-in for Google's Play-services parcel helpers of the map binder proxies.
package c.d.a.a.d.c;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class k {
    /** Writes a marker (1 or 0), then the parcelable. */
    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /** Reads what the parcelable writer wrote: null for a zero marker. */
    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
