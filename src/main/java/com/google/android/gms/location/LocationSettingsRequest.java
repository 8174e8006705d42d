/*
 * Holds location requests, two flags and a zzae value, and writes them to a parcel as entries 1,
 * 2, 3 and 5. LocationSettingsRequestCreator reads the same numbers back in constructor order.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.a_2;

import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest extends AbstractSafeParcelable {
    public static final Creator<LocationSettingsRequest> CREATOR = new LocationSettingsRequestCreator();
    private final List<LocationRequest> locationRequests;
    private final boolean alwaysShow;
    private final boolean needBle;
    private zzae clientSettings;

    /**
     * Package-private; LocationSettingsRequestCreator calls it with the values it decoded.
     */
    LocationSettingsRequest(List<LocationRequest> locationRequests, boolean alwaysShow, boolean needBle, zzae clientSettings) {
        this.locationRequests = locationRequests;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
        this.clientSettings = clientSettings;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = a_2.a(parcel);
        // The list is written through a read-only view.
        a_2.c(parcel, 1, Collections.unmodifiableList(this.locationRequests), false);
        a_2.a(parcel, 2, this.alwaysShow);
        a_2.a(parcel, 3, this.needBle);
        // Number 4 is skipped here, and the creator has no case 4, so the numbers must stay
        // matched on both sides.
        a_2.a(parcel, 5, this.clientSettings, flags, false);
        // headerStart from the first call is passed to this last call, so every field write must
        // stay between the two.
        a_2.a(parcel, headerStart);
    }
}
