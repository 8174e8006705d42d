/*
 * Binder interface with one remote call that delivers a Status and may throw RemoteException.
 */
package com.google.android.gms.common.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface f extends IInterface {
    void a(Status status) throws RemoteException;
}
