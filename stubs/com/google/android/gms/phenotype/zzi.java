package com.google.android.gms.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.a_2;

/**
 * Stand-in for Play services' configuration flag (Play services is a host, not rebuilt here):
 * carried inside a Configuration as a safe-parcel object with no fields of its own.
 */
public class zzi extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzi> CREATOR = new Parcelable.Creator<zzi>() {
        @Override
        public zzi createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.b(parcel);
            while (parcel.dataPosition() < end) {
                SafeParcelReader.b(parcel, SafeParcelReader.a(parcel));
            }
            SafeParcelReader.G(parcel, end);
            return new zzi();
        }

        @Override
        public zzi[] newArray(int size) {
            return new zzi[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        a_2.a(parcel, a_2.a(parcel));
    }
}
