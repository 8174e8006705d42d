package com.google.android.gms.maps.a;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.b;

/**
 * Stand-in for Play services' snapshot callback: the bitmap, plain or wrapped (Play services is a host, not rebuilt here).
 */
public interface y extends IInterface {
    void a(Bitmap bitmap) throws RemoteException;

    void a(b bitmap) throws RemoteException;
}
