/*
 * Rebuilds a CastDevice from a parcel holding fields 2 to 16, which are strings, ints, a WebImage
 * list and a byte array. Each header's field id selects the variable to fill, and the loop stops
 * at the end position taken from the object header. The collected values then go to the
 * constructor in id order, with absent fields left at their defaults.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzq implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        String stringField6 = null;
        ArrayList webImages = null;
        String stringField11 = null;
        String stringField12 = null;
        String stringField14 = null;
        byte[] bytesField15 = null;
        String stringField16 = null;
        int intField7 = 0;
        int intField9 = 0;
        // Unlike the other ints, this one defaults to -1 rather than 0, so a parcel without field
        // 10 passes -1 as the ninth constructor argument.
        int intField10 = -1;
        int intField13 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            // The cases use break instead of continue; since nothing follows the switch inside the
            // loop, both return to the loop test.
            switch (SafeParcelReader.w(header)) {
                case 2:
                    stringField2 = SafeParcelReader.q(parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.q(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.q(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.q(parcel, header);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.q(parcel, header);
                    break;
                case 7:
                    intField7 = SafeParcelReader.G(parcel, header);
                    break;
                case 8:
                    // Field 8 is a typed list whose elements are built with WebImage.CREATOR; it
                    // stays null, not empty, when the field is absent.
                    webImages = SafeParcelReader.u(parcel, header, WebImage.CREATOR);
                    break;
                case 9:
                    intField9 = SafeParcelReader.G(parcel, header);
                    break;
                case 10:
                    intField10 = SafeParcelReader.G(parcel, header);
                    break;
                case 11:
                    stringField11 = SafeParcelReader.q(parcel, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.q(parcel, header);
                    break;
                case 13:
                    intField13 = SafeParcelReader.G(parcel, header);
                    break;
                case 14:
                    stringField14 = SafeParcelReader.q(parcel, header);
                    break;
                case 15:
                    // Field 15 is the only byte array, and the variable stays null when the field
                    // is absent.
                    bytesField15 = SafeParcelReader.g(parcel, header);
                    break;
                case 16:
                    stringField16 = SafeParcelReader.q(parcel, header);
                    break;
                default:
                    SafeParcelReader.N(parcel, header);
                    break;
            }
        }
        SafeParcelReader.v(parcel, end);
        // Field 7 and the WebImage list sit between the strings and the remaining ints, so the
        // argument order follows field ids rather than types, and a new field needs both a case
        // and a constructor slot.
        return new CastDevice(stringField2, stringField3, stringField4, stringField5, stringField6, intField7, webImages, intField9, intField10, stringField11, stringField12, intField13, stringField14, bytesField15, stringField16);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CastDevice[size];
    }
}
