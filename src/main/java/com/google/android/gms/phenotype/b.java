/*
 * Decodes a Configuration from a safe-parcel by looping over field headers up to the object's end.
 * Field 2 is an int, field 3 a typed array built with zzi.CREATOR, and field 4 a string array;
 * other ids are skipped.
 */
package com.google.android.gms.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class b implements Parcelable.Creator<Configuration> {
    @Override
    public final Configuration createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        String[] strArr = null;
        zzi[] zziArr = null;
        int i = 0;
        while (parcel.dataPosition() < b) {
            int a = SafeParcelReader.a(parcel);
            int a2 = SafeParcelReader.a(a);
            if (a2 == 2) {
                i = SafeParcelReader.f(parcel, a);
            } else if (a2 == 3) {
                zziArr = (zzi[]) SafeParcelReader.b(parcel, a, zzi.CREATOR);
            } else if (a2 != 4) {
                SafeParcelReader.b(parcel, a);
            } else {
                strArr = SafeParcelReader.B(parcel, a);
            }
        }
        SafeParcelReader.G(parcel, b);
        // The constructor takes the int, the zzi array and the string array; fields not present
        // stay 0 or null.
        return new Configuration(i, zziArr, strArr);
    }

    public final Configuration[] newArray(int i) {
        return new Configuration[i];
    }
}
