package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.b;

/**
 * Stand-in for Play services' my-location callback: the location, wrapped (Play services is a host, not rebuilt here).
 */
public interface u extends IInterface {
    void a(b location) throws RemoteException;
}
