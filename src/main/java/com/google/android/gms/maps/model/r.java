package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class r implements Parcelable.Creator<StreetViewPanoramaLink> {
    @Override
    public final StreetViewPanoramaLink createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        String str = null;
        float f = 0.0f;
        while (parcel.dataPosition() < b) {
            int a = SafeParcelReader.a(parcel);
            int a2 = SafeParcelReader.a(a);
            if (a2 == 2) {
                str = SafeParcelReader.p(parcel, a);
            } else if (a2 != 3) {
                SafeParcelReader.b(parcel, a);
            } else {
                f = SafeParcelReader.k(parcel, a);
            }
        }
        SafeParcelReader.G(parcel, b);
        return new StreetViewPanoramaLink(str, f);
    }

    public final StreetViewPanoramaLink[] newArray(int i) {
        return new StreetViewPanoramaLink[i];
    }
}
