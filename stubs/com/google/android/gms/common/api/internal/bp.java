package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' queued API call (Play services is a host, not rebuilt here): a call of one
 * kind, run against a connection, that reports its failure.
 */
public abstract class bp {
    public final int b;

    public bp(int kind) {
        this.b = kind;
    }

    public abstract void a(Status status);

    public abstract void a(RuntimeException error);

    public abstract void a(d$a<?> connection) throws DeadObjectException;

    public abstract void a(u listener, boolean flag);
}
