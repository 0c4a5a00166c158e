// Stand-in for firebase-auth's internal Parcel helper (not served; the code names it w5.a1_2).
package w5;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class a1_2 {
    private a1_2() {
    }

    /** Writes the binder of the interface, or null. */
    public static void b(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** Writes a presence flag, then the object when there is one. */
    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
