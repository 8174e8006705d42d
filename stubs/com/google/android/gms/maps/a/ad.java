package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Play services' camera animation callback: finished (a) or cancelled (b) (Play services is a host, not rebuilt here).
 */
public interface ad extends IInterface {
    void a() throws RemoteException;

    void b() throws RemoteException;
}
