package com.google.android.gms.maps.model;

import android.os.IBinder;

/**
 * Stand-in for Play services' polyline cap (Play services is a host, not rebuilt here): its type, the
 * bitmap binder and reference width, as its creator reads them.
 */
public class Cap {
    private final int type;
    private final IBinder bitmap;
    private final Float refWidth;

    public Cap(int type, IBinder bitmap, Float refWidth) {
        this.type = type;
        this.bitmap = bitmap;
        this.refWidth = refWidth;
    }
}
