package com.google.android.gms.dynamic;

import android.os.IBinder;

/**
 * Stand-in for Play services' object wrapper (Play services is a host, not rebuilt here): wraps an object in this process
 * and gives it back.
 */
public final class d implements b {
    private final Object object;

    private d(Object object) {
        this.object = object;
    }

    public static b a(Object object) {
        return new d(object);
    }

    public static Object a(b wrapper) {
        return wrapper == null ? null : ((d) wrapper).object;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
