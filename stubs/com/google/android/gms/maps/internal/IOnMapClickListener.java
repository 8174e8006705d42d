package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Play services' map-click callback (Play services is a host, not rebuilt here): called with the
 * point clicked.
 */
public interface IOnMapClickListener extends IInterface {
    void a(LatLng point) throws RemoteException;
}
