package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Play services' map projection delegate (Play services is a host, not rebuilt here): the
 * region of the map in view.
 */
public interface e extends IInterface {
    VisibleRegion a() throws RemoteException;
}
