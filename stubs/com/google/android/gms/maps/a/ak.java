package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Play services' camera-change callback (Play services is a host, not rebuilt here).
 */
public interface ak extends IInterface {
    void a(CameraPosition position) throws RemoteException;
}
