package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Play services' map long-click callback (Play services is a host, not rebuilt here).
 */
public interface s extends IInterface {
    void a(LatLng point) throws RemoteException;
}
