package com.google.android.gms.internal.maps;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Play services' marker delegate binding (Play services is a host, not rebuilt here): the
 * marker a binder stands for, local when this process holds it.
 */
public final class zzu {
    private zzu() {
    }

    public static zzt zzg(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(zzt.DESCRIPTOR);
        if (local instanceof zzt) {
            return (zzt) local;
        }
        return () -> binder;
    }
}
