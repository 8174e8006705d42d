/*
 * Rebuilds a LocationSettingsStates from six boolean entries numbered 1 to 6, passing them to the
 * constructor in that numeric order.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationSettingsStatesCreator implements Creator<LocationSettingsStates> {
    @Override
    public final LocationSettingsStates createFromParcel(Parcel parcel) {
        // The variable numbers run against the cases: z6 holds case 1 and z holds case 6, so the
        // constructor call lists z6 first and z last. Renaming these variables without changing
        // that call would scramble the flags.
        boolean z = false;
        int b = SafeParcelReader.b(parcel);
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        boolean z5 = false;
        boolean z6 = false;
        // Every flag missing from the parcel keeps false. A parcel with only case 4 set true gives
        // (false, false, false, true, false, false).
        while (parcel.dataPosition() < b) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    z6 = SafeParcelReader.c(parcel, header);
                    break;
                case 2:
                    z5 = SafeParcelReader.c(parcel, header);
                    break;
                case 3:
                    z4 = SafeParcelReader.c(parcel, header);
                    break;
                case 4:
                    z3 = SafeParcelReader.c(parcel, header);
                    break;
                case 5:
                    z2 = SafeParcelReader.c(parcel, header);
                    break;
                case 6:
                    z = SafeParcelReader.c(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, b);
        return new LocationSettingsStates(z6, z5, z4, z3, z2, z);
    }

    public final LocationSettingsStates[] newArray(int size) {
        return new LocationSettingsStates[size];
    }
}
