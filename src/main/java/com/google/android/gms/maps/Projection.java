/*
 * Wraps a delegate of type e, built by GoogleMap.getProjection, and returns its visible region,
 * turning RemoteException into the unchecked RuntimeRemoteException.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.e;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final e delegate;

    Projection(e projectionDelegate) {
        this.delegate = projectionDelegate;
    }

    public final VisibleRegion getVisibleRegion() {
        try {
            return this.delegate.a();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
