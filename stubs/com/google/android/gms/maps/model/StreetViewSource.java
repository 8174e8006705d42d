package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' street-view imagery source (Play services is a host, not rebuilt here): its type,
 * parcelled as an int.
 */
public final class StreetViewSource implements Parcelable {
    public static final Parcelable.Creator<StreetViewSource> CREATOR = new Parcelable.Creator<StreetViewSource>() {
        @Override
        public StreetViewSource createFromParcel(Parcel parcel) {
            return new StreetViewSource(parcel.readInt());
        }

        @Override
        public StreetViewSource[] newArray(int size) {
            return new StreetViewSource[size];
        }
    };
    private final int type;

    public StreetViewSource(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
