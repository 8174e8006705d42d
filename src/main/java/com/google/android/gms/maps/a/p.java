/*
 * Receiving side of a marker-click listener binder. For transaction code 1 it wraps the strong
 * binder in the request with zzu.zzg and passes the result to a_5. It then writes a success reply
 * followed by the boolean that a_5 returned.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzu;
import com.google.android.gms.maps.internal.IOnMarkerClickListener;

public abstract class p extends zzb implements IOnMarkerClickListener {
    public p() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            return false;
        }
        boolean onMarkerClick = a_5(zzu.zzg(parcel.readStrongBinder()));
        parcel2.writeNoException();
        // The boolean follows writeNoException, in the order the caller reads the reply back.
        zzc.zza(parcel2, onMarkerClick);
        return true;
    }
}
