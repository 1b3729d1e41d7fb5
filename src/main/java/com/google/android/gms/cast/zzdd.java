/*
 * Rebuilds a VideoInfo from three int fields, ids 2 to 4, each defaulting to 0 when the parcel
 * omits it.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdd implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intField2 = 0;
        int intField3 = 0;
        int intField4 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                intField2 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                intField3 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                intField4 = SafeParcelReader.readInt(parcel, header);
            }
        }
        // ensureAtEnd receives the same end that bounded the loop, after the three fields have
        // been read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VideoInfo(intField2, intField3, intField4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoInfo[size];
    }
}
