package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzu;
import com.google.android.gms.maps.internal.IOnMarkerDragListener;

public abstract class r extends zzb implements IOnMarkerDragListener {
    public r() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            if (i == 2) {
                b(zzu.zzg(parcel.readStrongBinder()));
            } else if (i != 3) {
                return false;
            } else {
                c(zzu.zzg(parcel.readStrongBinder()));
            }
        } else {
            a(zzu.zzg(parcel.readStrongBinder()));
        }
        parcel2.writeNoException();
        return true;
    }
}
