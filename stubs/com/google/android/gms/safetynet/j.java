/*
 * Writer and creator must keep the same field ids: the creator skips any id it does not know, and
 * a field never written is left null, or 0 for the timestamp.
 */
package com.google.android.gms.safetynet;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.a_2;

/**
 * Stand-in for Play services' SafeBrowsingData parcel form (Play services is a host, not rebuilt here): writes
 * and reads its name (field 2), data holder (3), file descriptor (4), timestamp (5) and bytes (6)
 * as a safe-parcel object.
 */
public final class j implements Parcelable.Creator<SafeBrowsingData> {
    /** Writes the data's fields; {@code flags} goes on to the file descriptor. */
    static void a(SafeBrowsingData data, Parcel parcel, int flags) {
        int start = a_2.a(parcel);
        a_2.a(parcel, 2, data.a(), false);
        a_2.a(parcel, 3, data.b(), flags, false);
        a_2.a(parcel, 4, data.c(), flags, false);
        a_2.a(parcel, 5, data.d());
        a_2.a(parcel, 6, data.e(), false);
        a_2.a(parcel, start);
    }

    @Override
    public SafeBrowsingData createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.b(parcel);
        String name = null;
        DataHolder dataHolder = null;
        ParcelFileDescriptor descriptor = null;
        long timestamp = 0;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 2:
                    name = SafeParcelReader.p(parcel, header);
                    break;
                case 3:
                    dataHolder = SafeParcelReader.a(parcel, header, DataHolder.CREATOR);
                    break;
                case 4:
                    descriptor = SafeParcelReader.a(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 5:
                    timestamp = SafeParcelReader.h(parcel, header);
                    break;
                case 6:
                    bytes = SafeParcelReader.s(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        SafeParcelReader.G(parcel, end);
        return new SafeBrowsingData(name, dataHolder, descriptor, timestamp, bytes);
    }

    @Override
    public SafeBrowsingData[] newArray(int size) {
        return new SafeBrowsingData[size];
    }
}
