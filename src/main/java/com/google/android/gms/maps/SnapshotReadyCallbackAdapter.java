/*
 * Delivers a snapshot bitmap to the wrapped SnapshotReadyCallback through either of two overloads
 * of a. One receives the Bitmap directly; the other receives a b value that d.a unwraps and that
 * is then cast to Bitmap.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.dynamic.b;
import com.google.android.gms.dynamic.d;
import com.google.android.gms.maps.internal.z;

final class SnapshotReadyCallbackAdapter extends z {
    private final GoogleMap.SnapshotReadyCallback listener;

    SnapshotReadyCallbackAdapter(GoogleMap googleMap, GoogleMap.SnapshotReadyCallback snapshotReadyCallback) {
        this.listener = snapshotReadyCallback;
    }

    public final void a(Bitmap bitmap) throws RemoteException {
        this.listener.onSnapshotReady(bitmap);
    }

    public final void a(b bitmap) throws RemoteException {
        this.listener.onSnapshotReady((Bitmap) d.a(bitmap));
    }
}
