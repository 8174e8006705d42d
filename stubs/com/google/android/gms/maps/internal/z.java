package com.google.android.gms.maps.internal;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.maps.a.y;

/**
 * Stand-in for Play services' snapshot callback binder (Play services is a host, not rebuilt here).
 */
public abstract class z extends zzb implements y {
    public z() {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
    }
}
