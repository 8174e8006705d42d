package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Play services' camera-move-started callback: the reason code (Play services is a host, not rebuilt here).
 */
public interface ao extends IInterface {
    void a(int reason) throws RemoteException;
}
