/*
 * Receiving side of a camera-idle listener binder: the constructor registers the listener's
 * interface descriptor, and dispatchTransaction turns an incoming call with code 1 into a call to
 * a(), then writes an empty success reply.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.maps.internal.IOnCameraIdleListener;

public abstract class an extends zzb implements IOnCameraIdleListener {
    public an() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Returning false tells the binder layer that this code was not handled here.
        if (i != 1) {
            return false;
        }
        a();
        parcel2.writeNoException();
        return true;
    }
}
