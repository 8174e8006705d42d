/*
 * Receiving side of a map-click listener binder: dispatchTransaction handles only transaction code
 * 1, reads a LatLng from the request parcel and forwards it to a(LatLng), then writes an empty
 * success reply.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.internal.IOnMapClickListener;
import com.google.android.gms.maps.model.LatLng;

public abstract class j extends zzb implements IOnMapClickListener {
    public j() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            return false;
        }
        // The LatLng is rebuilt from the request parcel through LatLng.CREATOR.
        a((LatLng) zzc.zza(parcel, LatLng.CREATOR));
        parcel2.writeNoException();
        return true;
    }
}
