package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzt;

/**
 * Stand-in for Play services' marker-click callback (Play services is a host, not rebuilt here): called with
 * the marker clicked; true when the click is handled.
 */
public interface IOnMarkerClickListener extends IInterface {
    boolean a_5(zzt marker) throws RemoteException;
}
