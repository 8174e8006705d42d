/*
 * Rebuilds a LocationSettingsRequest from a parcel, using the numbers writeToParcel writes: 1 for
 * the LocationRequest list, 2 and 3 for the two flags, and 5 for the zzae value.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class LocationSettingsRequestCreator implements Creator<LocationSettingsRequest> {
    @Override
    public final LocationSettingsRequest createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        ArrayList arrayList = null;
        zzae clientSettings = null;
        // z holds case 3 (needBle) and z2 holds case 2 (alwaysShow), and the constructor takes z2
        // first. Absent flags stay false, and an absent list or zzae stays null.
        boolean z = false;
        boolean z2 = false;
        while (parcel.dataPosition() < b) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    arrayList = SafeParcelReader.c(parcel, header, LocationRequest.CREATOR);
                    break;
                case 2:
                    z2 = SafeParcelReader.c(parcel, header);
                    break;
                case 3:
                    z = SafeParcelReader.c(parcel, header);
                    break;
                case 5:
                    clientSettings = (zzae) SafeParcelReader.a(parcel, header, zzae.CREATOR);
                    break;
                default:
                    // Case 4 and any other unknown number land here, matching the gap in
                    // writeToParcel.
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, b);
        return new LocationSettingsRequest(arrayList, z2, z, clientSettings);
    }

    public final LocationSettingsRequest[] newArray(int size) {
        return new LocationSettingsRequest[size];
    }
}
