package com.google.android.gms.maps.a;

import com.google.android.gms.internal.maps.zzb;

/**
 * Stand-in for Play services' my-location callback binder (Play services is a host, not rebuilt here).
 */
public abstract class v extends zzb implements u {
    public v() {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
    }
}
