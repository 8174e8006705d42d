/*
 * Rebuilds StreetViewPanoramaOptions from a parcel with entries numbered 2 to 11: the camera, a
 * string, a LatLng, an optional Integer, five bytes and a StreetViewSource. They are passed to the
 * constructor in number order.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewSource;

public final class StreetViewPanoramaOptionsCreator implements Creator<StreetViewPanoramaOptions> {
    @Override
    public final StreetViewPanoramaOptions createFromParcel(Parcel parcel) {
        String str = null;
        int b = SafeParcelReader.b(parcel);
        // Boxed, so a parcel without case 5 leaves it null rather than 0.
        Integer i = null;
        // b6 down to b2 hold cases 6 up to 10, and the constructor takes b6 first and b2 last. So
        // a parcel with only case 10 set to 1 gives the bytes (0, 0, 0, 0, 1).
        byte b2 = (byte) 0;
        byte b3 = (byte) 0;
        byte b4 = (byte) 0;
        byte b5 = (byte) 0;
        StreetViewSource streetViewSource = null;
        byte b6 = (byte) 0;
        LatLng latLng = null;
        StreetViewPanoramaCamera streetViewPanoramaCamera = null;
        while (parcel.dataPosition() < b) {
            int header = SafeParcelReader.a(parcel);
            // There is no case 1, so an entry numbered 1 takes the default branch like any unknown
            // number.
            switch (SafeParcelReader.a(header)) {
                case 2:
                    // The camera, LatLng and source entries are each read with their own type's
                    // CREATOR.
                    streetViewPanoramaCamera = (StreetViewPanoramaCamera) SafeParcelReader.a(parcel, header, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.p(parcel, header);
                    break;
                case 4:
                    latLng = (LatLng) SafeParcelReader.a(parcel, header, LatLng.CREATOR);
                    break;
                case 5:
                    i = SafeParcelReader.g(parcel, header);
                    break;
                case 6:
                    b6 = SafeParcelReader.d(parcel, header);
                    break;
                case 7:
                    b5 = SafeParcelReader.d(parcel, header);
                    break;
                case 8:
                    b4 = SafeParcelReader.d(parcel, header);
                    break;
                case 9:
                    b3 = SafeParcelReader.d(parcel, header);
                    break;
                case 10:
                    b2 = SafeParcelReader.d(parcel, header);
                    break;
                case 11:
                    streetViewSource = (StreetViewSource) SafeParcelReader.a(parcel, header, StreetViewSource.CREATOR);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, b);
        // Objects missing from the parcel reach the constructor as null, and missing bytes as 0.
        return new StreetViewPanoramaOptions(streetViewPanoramaCamera, str, latLng, i, b6, b5, b4, b3, b2, streetViewSource);
    }

    public final StreetViewPanoramaOptions[] newArray(int size) {
        return new StreetViewPanoramaOptions[size];
    }
}
