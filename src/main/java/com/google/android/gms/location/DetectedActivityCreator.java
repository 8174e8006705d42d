/*
 * Rebuilds a DetectedActivity from a parcel by reading headers while the data position is below b,
 * then passing the two collected ints to the constructor.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetectedActivityCreator implements Creator<DetectedActivity> {
    @Override
    public final DetectedActivity createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.b(parcel);
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < b) {
            int header = SafeParcelReader.a(parcel);
            // Case 1 fills i2, the first argument, and case 2 fills i, the second; any other case
            // takes the default branch. Unset values stay 0, so a parcel holding only case 2 with
            // value 3 gives DetectedActivity(0, 3).
            switch (SafeParcelReader.a(header)) {
                case 1:
                    i2 = SafeParcelReader.f(parcel, header);
                    break;
                case 2:
                    i = SafeParcelReader.f(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, b);
        return new DetectedActivity(i2, i);
    }

    public final DetectedActivity[] newArray(int size) {
        return new DetectedActivity[size];
    }
}
