package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzt;

/**
 * Stand-in for Play services' marker-drag callback (Play services is a host, not rebuilt here): called when a
 * drag starts, moves and ends.
 */
public interface IOnMarkerDragListener extends IInterface {
    void a(zzt marker) throws RemoteException;

    void b(zzt marker) throws RemoteException;

    void c(zzt marker) throws RemoteException;
}
