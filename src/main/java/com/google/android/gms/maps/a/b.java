/*
 * Binder interface whose methods are each remote calls that can throw RemoteException. They add a
 * marker from MarkerOptions, read a CameraPosition and a Location, pass a boolean setting, and
 * register listeners for camera idle, map clicks, marker clicks and marker drags, plus several
 * other listener types. Several overloads also hand over a dynamic wrapper object, alone or with
 * an ad callback.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.internal.IOnCameraIdleListener;
import com.google.android.gms.maps.internal.IOnMapClickListener;
import com.google.android.gms.maps.internal.IOnMarkerClickListener;
import com.google.android.gms.maps.internal.IOnMarkerDragListener;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public interface b extends IInterface {
    zzt a(MarkerOptions options) throws RemoteException;

    CameraPosition a() throws RemoteException;

    void a(int first, int second, int third, int fourth) throws RemoteException;

    void a(com.google.android.gms.dynamic.b dynamicObject) throws RemoteException;

    /**
     * Same shape as the two-argument overload below, but with an extra int between the dynamic
     * object and the callback.
     */
    void a(com.google.android.gms.dynamic.b dynamicObject, int value, ad callback) throws RemoteException;

    void a(com.google.android.gms.dynamic.b dynamicObject, ad callback) throws RemoteException;

    void a(ak listener) throws RemoteException;

    void a(IOnCameraIdleListener listener) throws RemoteException;

    void a(ao listener) throws RemoteException;

    void a(IOnMapClickListener listener) throws RemoteException;

    void a(i listener) throws RemoteException;

    void a(k listener) throws RemoteException;

    void a(IOnMarkerClickListener listener) throws RemoteException;

    void a(IOnMarkerDragListener listener) throws RemoteException;

    void a(s listener) throws RemoteException;

    void a(u listener) throws RemoteException;

    /**
     * Unlike the other overloads that take a dynamic object, this one takes the y handler first
     * and the dynamic object second.
     */
    void a(y handler, com.google.android.gms.dynamic.b dynamicObject) throws RemoteException;

    void a(boolean enabled) throws RemoteException;

    Location b() throws RemoteException;

    void b(com.google.android.gms.dynamic.b dynamicObject) throws RemoteException;

    f c() throws RemoteException;

    e d() throws RemoteException;
}
