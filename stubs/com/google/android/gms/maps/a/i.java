package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.internal.maps.zzt;

/**
 * Stand-in for Play services' info-window-click callback (Play services is a host, not rebuilt here).
 */
public interface i extends IInterface {
    void a(zzt marker) throws RemoteException;
}
