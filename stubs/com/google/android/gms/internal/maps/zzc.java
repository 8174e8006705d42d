package com.google.android.gms.internal.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' maps parcel helpers (Play services is a host, not rebuilt here): a Parcelable
 * after a presence flag, and a boolean as an int.
 */
public final class zzc {
    private zzc() {
    }

    public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void zza(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
