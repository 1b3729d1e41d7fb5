/*
 * Rebuilds a VastAdsRequest from two optional string fields, ids 2 and 3, leaving either one null
 * when it is absent.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        String stringField2 = null;
        String stringField3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            int fieldId = SafeParcelReader.w(header);
            if (fieldId == 2) {
                stringField2 = SafeParcelReader.q(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.N(parcel, header);
            } else {
                stringField3 = SafeParcelReader.q(parcel, header);
            }
        }
        SafeParcelReader.v(parcel, end);
        return new VastAdsRequest(stringField2, stringField3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VastAdsRequest[size];
    }
}
