/*
 * Rebuilds a TextTrackStyle from a parcel by reading tagged fields until the end position taken
 * from the object header, then passing them to the constructor in field-id order. Fields may
 * arrive in any order, a repeated id overwrites the earlier value, and an absent field keeps its
 * default of 0, 0.0f or null.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdb implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's fields stop, and the loop below stops
        // reading once dataPosition reaches it.
        int end = SafeParcelReader.O(parcel);
        String stringField10 = null;
        String stringField13 = null;
        float floatField2 = 0.0f;
        int intField3 = 0;
        int intField4 = 0;
        int intField5 = 0;
        int intField6 = 0;
        int intField7 = 0;
        int intField8 = 0;
        int intField9 = 0;
        int intField11 = 0;
        int intField12 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            // Each header carries the field id that picks the case: ids 2 to 13 fill local
            // variables, and any other id goes to the default branch instead of into a variable.
            switch (SafeParcelReader.w(header)) {
                case 2:
                    // Field 2 is the only float; every other numeric field is read as an int.
                    floatField2 = SafeParcelReader.C(parcel, header);
                    continue;
                case 3:
                    intField3 = SafeParcelReader.G(parcel, header);
                    continue;
                case 4:
                    intField4 = SafeParcelReader.G(parcel, header);
                    continue;
                case 5:
                    intField5 = SafeParcelReader.G(parcel, header);
                    continue;
                case 6:
                    intField6 = SafeParcelReader.G(parcel, header);
                    continue;
                case 7:
                    intField7 = SafeParcelReader.G(parcel, header);
                    continue;
                case 8:
                    intField8 = SafeParcelReader.G(parcel, header);
                    continue;
                case 9:
                    intField9 = SafeParcelReader.G(parcel, header);
                    continue;
                case 10:
                    stringField10 = SafeParcelReader.q(parcel, header);
                    continue;
                case 11:
                    intField11 = SafeParcelReader.G(parcel, header);
                    continue;
                case 12:
                    intField12 = SafeParcelReader.G(parcel, header);
                    continue;
                case 13:
                    stringField13 = SafeParcelReader.q(parcel, header);
                    continue;
                default:
                    SafeParcelReader.N(parcel, header);
                    continue;
            }
        }
        // Checked against the same end that bounded the loop, once all fields have been consumed.
        SafeParcelReader.v(parcel, end);
        // Arguments follow field ids 2 through 13 in order, so adding a field needs both a case
        // above and a matching constructor slot.
        return new TextTrackStyle(floatField2, intField3, intField4, intField5, intField6, intField7, intField8, intField9, stringField10, intField11, intField12, stringField13);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TextTrackStyle[size];
    }
}
