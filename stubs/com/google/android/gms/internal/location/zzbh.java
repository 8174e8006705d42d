package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.location.Geofence;

/**
 * Stand-in for Play services' geofence (Play services is a host, not rebuilt here):
 * carried inside GeofencingRequest as a safe-parcel object with no fields of its own.
 */
public class zzbh extends AbstractSafeParcelable implements Geofence {
    public static final Parcelable.Creator<zzbh> CREATOR = new Parcelable.Creator<zzbh>() {
        @Override
        public zzbh createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.b(parcel);
            while (parcel.dataPosition() < end) {
                SafeParcelReader.b(parcel, SafeParcelReader.a(parcel));
            }
            SafeParcelReader.G(parcel, end);
            return new zzbh();
        }

        @Override
        public zzbh[] newArray(int size) {
            return new zzbh[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        a_2.a(parcel, a_2.a(parcel));
    }
}
