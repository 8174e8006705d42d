/*
 * Decodes a Cap from a safe-parcel by walking field headers until the stored end. Field 2 is an
 * int, field 3 a binder and field 4 a Float; other ids are skipped.
 */
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class f implements Parcelable.Creator<Cap> {
    @Override
    public final Cap createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        IBinder iBinder = null;
        int i = 0;
        // A boxed Float lets an absent field 4 stay null instead of becoming 0.
        Float f = null;
        while (parcel.dataPosition() < b) {
            int a = SafeParcelReader.a(parcel);
            int a2 = SafeParcelReader.a(a);
            if (a2 == 2) {
                i = SafeParcelReader.f(parcel, a);
            } else if (a2 == 3) {
                iBinder = SafeParcelReader.q(parcel, a);
            } else if (a2 != 4) {
                SafeParcelReader.b(parcel, a);
            } else {
                f = SafeParcelReader.l(parcel, a);
            }
        }
        SafeParcelReader.G(parcel, b);
        // Fields absent from the parcel reach the constructor as 0 or null.
        return new Cap(i, iBinder, f);
    }

    public final Cap[] newArray(int i) {
        return new Cap[i];
    }
}
