/*
 * Parcelable value holding a string, two ints and a second string, written as SafeParcelable
 * fields 2 to 5 with id 1 reserved, so ids must not be reused or renumbered or older parcels
 * decode into the wrong fields. Instances are immutable, and equality and hashing both cover all
 * four fields, so they stay consistent with each other.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class
@SafeParcelable.Reserved({1})
public final class zzda extends AbstractSafeParcelable {

    // Parcel readers rebuild instances through this creator, which must read the same ids that
    // writeToParcel emits.
    public static final Parcelable.Creator<zzda> CREATOR = new zzcz();

    @SafeParcelable.Field(id = 2)
    private final String a;
    @SafeParcelable.Field(id = 3)
    private final int b;

    @SafeParcelable.Field(id = 4)
    private final int c;
    @SafeParcelable.Field(id = 5)
    private final String d;

    @SafeParcelable.Constructor
    public zzda(@SafeParcelable.Param(id = 2) String id,
                @SafeParcelable.Param(id = 3) int firstValue,
                @SafeParcelable.Param(id = 4) int secondValue,
                @SafeParcelable.Param(id = 5) @HlsSegmentFormat String label) {
        this.a = id;
        this.b = firstValue;
        this.c = secondValue;
        this.d = label;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof zzda)) {
            return false;
        }
        zzda other = (zzda) obj;
        // Each of the four fields is compared through CastUtils.f, and any single mismatch makes
        // the result false.
        return CastUtils.f(this.a, other.a) && CastUtils.f(this.b, other.b) && CastUtils.f(this.c, other.c) && CastUtils.f(other.d, this.d);
    }

    @Override
    @VisibleForTesting
    public final int hashCode() {
        return Objects.b(this.a, this.b, this.c, this.d);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here marks the object header and is handed back to the closing call
        // on the last line, so every field write must sit between the two calls.
        int headerPosition = SafeParcelWriter.a(parcel);
        SafeParcelWriter.y(parcel, 2, this.a, false);
        SafeParcelWriter.n(parcel, 3, this.b);
        SafeParcelWriter.n(parcel, 4, this.c);
        SafeParcelWriter.y(parcel, 5, this.d, false);
        SafeParcelWriter.b(parcel, headerPosition);
    }
}
