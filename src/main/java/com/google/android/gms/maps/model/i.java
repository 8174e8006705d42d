/*
 * Decodes LatLngBounds from a safe-parcel: fields 2 and 3 each hold a LatLng read through
 * LatLng.CREATOR and are passed to the constructor in that order, and any other field is skipped.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class i implements Parcelable.Creator<LatLngBounds> {
    @Override
    public final LatLngBounds createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        LatLng latLng = null;
        LatLng latLng2 = null;
        while (parcel.dataPosition() < b) {
            int a = SafeParcelReader.a(parcel);
            int a2 = SafeParcelReader.a(a);
            if (a2 == 2) {
                latLng = (LatLng) SafeParcelReader.a(parcel, a, LatLng.CREATOR);
            } else if (a2 != 3) {
                SafeParcelReader.b(parcel, a);
            } else {
                // Assignment goes by field id, not position, so field 3 may arrive before field 2
                // and still land in the second argument.
                latLng2 = (LatLng) SafeParcelReader.a(parcel, a, LatLng.CREATOR);
            }
        }
        SafeParcelReader.G(parcel, b);
        return new LatLngBounds(latLng, latLng2);
    }

    public final LatLngBounds[] newArray(int i) {
        return new LatLngBounds[i];
    }
}
