package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Stand-in for Play services' safe-parcelable base (Play services is a host, not rebuilt here):
 * a Parcelable with no file descriptors to describe; subclasses write their own fields.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
