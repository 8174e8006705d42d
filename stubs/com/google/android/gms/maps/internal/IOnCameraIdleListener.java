package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Play services' camera-idle callback (Play services is a host, not rebuilt here): called when
 * the camera stops moving.
 */
public interface IOnCameraIdleListener extends IInterface {
    void a() throws RemoteException;
}
