/*
 * Rebuilds a CameraPosition from a safe-parcel. It reads where the object ends, then loops over
 * field headers, dispatching on field id: 2 is a LatLng and 3 to 5 are floats. Other ids are
 * skipped, and the end is checked before the constructor is called.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class e implements Parcelable.Creator<CameraPosition> {
    @Override
    public final CameraPosition createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        LatLng latLng = null;
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        while (parcel.dataPosition() < b) {
            int a = SafeParcelReader.a(parcel);
            int a2 = SafeParcelReader.a(a);
            if (a2 == 2) {
                latLng = (LatLng) SafeParcelReader.a(parcel, a, LatLng.CREATOR);
            } else if (a2 == 3) {
                f = SafeParcelReader.k(parcel, a);
            } else if (a2 == 4) {
                f2 = SafeParcelReader.k(parcel, a);
            } else if (a2 != 5) {
                // Unknown ids are skipped, so a parcel with extra fields still decodes; missing
                // fields keep their defaults of null or 0.
                SafeParcelReader.b(parcel, a);
            } else {
                f3 = SafeParcelReader.k(parcel, a);
            }
        }
        SafeParcelReader.G(parcel, b);
        // The three floats reach the constructor in field-id order 3, 4, 5.
        return new CameraPosition(latLng, f, f2, f3);
    }

    public final CameraPosition[] newArray(int i) {
        return new CameraPosition[i];
    }
}
