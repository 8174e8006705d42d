package com.google.android.gms.maps.internal;

import com.google.android.gms.internal.maps.zzb;

/**
 * Stand-in for Play services' camera-move-started callback binder (Play services is a host, not rebuilt here).
 */
public abstract class ap extends zzb implements ao {
    public ap() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }
}
