/*
 * Rebuilds a GeofencingRequest from a parcel. Case 1 gives the geofence list, read with
 * zzbh.CREATOR, case 2 gives the trigger int and case 3 the tag string. They are passed in the
 * order GeofencingRequest's constructor takes them, which is the same order Builder.build uses.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzbh;

import java.util.ArrayList;

public final class GeofencingRequestCreator implements Creator<GeofencingRequest> {
    @Override
    public final GeofencingRequest createFromParcel(Parcel parcel) {
        String str = "";
        int b = SafeParcelReader.b(parcel);
        int i = 0;
        // Stays null when the parcel has no case 1 entry, and is then passed on as null.
        ArrayList arrayList = null;
        while (parcel.dataPosition() < b) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    arrayList = SafeParcelReader.c(parcel, header, zzbh.CREATOR);
                    break;
                case 2:
                    i = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    str = SafeParcelReader.p(parcel, header);
                    break;
                // Any other case number goes here and assigns nothing.
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, b);
        return new GeofencingRequest(arrayList, i, str);
    }

    public final GeofencingRequest[] newArray(int size) {
        return new GeofencingRequest[size];
    }
}
