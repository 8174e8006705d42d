package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for Play services' unchecked remote failure (Play services is a host, not rebuilt here): a
 * RemoteException from a map call, rethrown unchecked.
 */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
