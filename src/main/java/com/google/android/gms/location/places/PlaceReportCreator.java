/*
 * Rebuilds a PlaceReport from a parcel holding one int and three strings under cases 1 to 4,
 * passed to the constructor in case order.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PlaceReportCreator implements Creator<PlaceReport> {
    @Override
    public final PlaceReport createFromParcel(Parcel parcel) {
        // str3, str2 and str hold cases 2, 3 and 4, so the names count down as the cases count up.
        String str = null;
        int b = SafeParcelReader.b(parcel);
        int i = 0;
        String str2 = null;
        String str3 = null;
        // Missing strings stay null and a missing int stays 0, so a parcel with only case 1 set to
        // 7 gives PlaceReport(7, null, null, null).
        while (parcel.dataPosition() < b) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    i = SafeParcelReader.f(parcel, header);
                    break;
                case 2:
                    str3 = SafeParcelReader.p(parcel, header);
                    break;
                case 3:
                    str2 = SafeParcelReader.p(parcel, header);
                    break;
                case 4:
                    str = SafeParcelReader.p(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, b);
        return new PlaceReport(i, str3, str2, str);
    }

    public final PlaceReport[] newArray(int size) {
        return new PlaceReport[size];
    }
}
