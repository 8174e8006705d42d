package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' remote-failure status (Play services is a host, not rebuilt here): a remote
 * exception becomes a failed Status with its class and message.
 */
final class at {
    private at() {
    }

    static Status a(RemoteException ex) {
        return new Status(19, ex.getClass().getSimpleName() + ": " + ex.getLocalizedMessage());
    }
}
