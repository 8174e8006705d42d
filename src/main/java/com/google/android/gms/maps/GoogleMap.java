/*
 * Wraps a map delegate and forwards every camera, marker, listener, snapshot and settings call to
 * it. Each call turns RemoteException into RuntimeRemoteException, which the methods throw without
 * a throws clause, so callers only see unchecked failures. Listener setters wrap user callbacks in
 * adapter objects before handing them over, and passing null clears that listener instead. UI
 * settings are created once and cached, while a new Projection is built on every request.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.internal.s;
import com.google.android.gms.dynamic.b;
import com.google.android.gms.dynamic.d;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.internal.ak;
import com.google.android.gms.maps.internal.am;
import com.google.android.gms.maps.internal.ao;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.c;

public final class GoogleMap {
    /**
     * Every public method goes through this one delegate, which is fixed at construction.
     */
    private final com.google.android.gms.maps.a.b delegate;
    /**
     * Filled on the first successful getUiSettings call and reused after that.
     */
    private com.google.android.gms.maps.i uiSettings;

    @Deprecated
    public interface OnMyLocationChangeListener {
        /**
         * MyLocationChangeListenerAdapter supplies the Location by unwrapping the delegate's value
         * through d.a.
         */
        void onMyLocationChange(Location location);
    }

    public interface OnCameraMoveStartedListener {
        /**
         * Receives the int that CameraMoveStartedListenerAdapter gets from the delegate,
         * unchanged.
         */
        void onCameraMoveStarted(int i);
    }

    public interface OnMarkerClickListener {
        /**
         * MarkerClickListenerAdapter returns this result to the delegate.
         */
        boolean onMarkerClick(c marker);
    }

    public interface SnapshotReadyCallback {
        /**
         * Called through SnapshotReadyCallbackAdapter, which accepts the bitmap either directly or
         * wrapped.
         */
        void onSnapshotReady(Bitmap bitmap);
    }

    /**
     * MarkerDragListenerAdapter maps its methods a, b and c to start, drag and end, which is not
     * the order declared here.
     */
    public interface OnMarkerDragListener {
        void onMarkerDrag(c marker);

        void onMarkerDragEnd(c marker);

        void onMarkerDragStart(c marker);
    }

    public interface CancelableCallback {
        /**
         * animateCamera hands this to the delegate wrapped in a CancelableCallbackAdapter.
         */
        void onFinish();

        void onCancel();
    }

    @Deprecated
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(c marker);
    }

    public interface OnMapClickListener {
        void onMapClick(com.google.android.gms.maps.model.LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(com.google.android.gms.maps.model.LatLng point);
    }

    /**
     * Stores only the value returned by s.a(maps), and every method forwards to that value.
     */
    public GoogleMap(com.google.android.gms.maps.a.b maps) {
        this.delegate = (com.google.android.gms.maps.a.b) s.a(maps);
    }

    public final CameraPosition getCameraPosition() {
        try {
            return this.delegate.a();
        } catch (RemoteException e) {
            // The original RemoteException is passed into RuntimeRemoteException, and every method
            // in this class uses the same conversion.
            throw new RuntimeRemoteException(e);
        }
    }

    public final c addMarker(MarkerOptions options) {
        try {
            zzt addMarker = this.delegate.a(options);
            // A null marker from the delegate is returned as null rather than wrapped, so callers
            // must check the result.
            return addMarker == null ? null : new c(addMarker);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        try {
            this.delegate.a(left, top, right, bottom);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void moveCamera(a_2 update) {
        try {
            // Only the b value from update.a() goes to the delegate, not the update object itself.
            this.delegate.a(update.a());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void animateCamera(a_2 update, CancelableCallback callback) {
        try {
            com.google.android.gms.maps.a.b mapDelegate = this.delegate;
            b cameraUpdate = update.a();
            // A null callback is passed on as null instead of being wrapped.
            CancelableCallbackAdapter callbackAdapter = callback == null ? null : new CancelableCallbackAdapter(callback);
            mapDelegate.a(cameraUpdate, callbackAdapter);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Works like the two-argument form, but durationMs is passed through unchecked, so any int,
     * including zero or a negative value, reaches the delegate.
     */
    public final void animateCamera(a_2 update, int durationMs, CancelableCallback callback) {
        try {
            com.google.android.gms.maps.a.b mapDelegate = this.delegate;
            b cameraUpdate = update.a();
            CancelableCallbackAdapter callbackAdapter = callback == null ? null : new CancelableCallbackAdapter(callback);
            mapDelegate.a(cameraUpdate, durationMs, callbackAdapter);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        // The typed null picks which overload of delegate.a clears this listener; a bare null
        // would match several overloads and not compile. The same pattern repeats in each setter
        // below.
        if (listener == null) {
            try {
                this.delegate.a((ak) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new t(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Clearing and setting both go to the delegate, so either one can throw
     * RuntimeRemoteException.
     */
    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((am) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new v(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((ao) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            // Each call wraps the listener in a new adapter, so the delegate never holds the
            // user's object directly.
            this.delegate.a(new CameraMoveStartedListenerAdapter(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((com.google.android.gms.maps.a.i) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new w(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((com.google.android.gms.maps.a.k) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new r(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((com.google.android.gms.maps.a.o) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            // MarkerClickListenerAdapter builds a new c around each clicked marker before calling
            // the listener.
            this.delegate.a(new MarkerClickListenerAdapter(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((com.google.android.gms.maps.a.q) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new MarkerDragListenerAdapter(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((com.google.android.gms.maps.a.s) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new q(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (listener == null) {
            try {
                this.delegate.a((com.google.android.gms.maps.a.u) null);
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        try {
            this.delegate.a(new MyLocationChangeListenerAdapter(this, listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void snapshot(SnapshotReadyCallback callback) {
        // Gives no bitmap, so the other overload passes null to the delegate.
        snapshot(callback, null);
    }

    public final void snapshot(SnapshotReadyCallback callback, Bitmap bitmap) {
        // A supplied bitmap goes through d.a before the call, and a null one is sent as null.
        b bVar = bitmap != null ? d.a(bitmap) : null;
        try {
            this.delegate.a(new SnapshotReadyCallbackAdapter(this, callback), (d) bVar);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The flag is passed straight through, and the wrapper keeps no copy of it, so it exists only
     * in the delegate.
     */
    public final void setTrafficEnabled(boolean enabled) {
        try {
            this.delegate.a(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the delegate's Location as it is, with no conversion.
     */
    @Deprecated
    public final Location getMyLocation() {
        try {
            return this.delegate.b();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Passes the same update.a() value as moveCamera, but to delegate.b instead of delegate.a.
     */
    public final void animateCameraUpdate(a_2 update) {
        try {
            this.delegate.b(update.a());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final com.google.android.gms.maps.i getUiSettings() {
        try {
            // Only the first call reaches delegate.c(), and later calls return the cached object.
            // A RemoteException leaves uiSettings null, so the next call tries again.
            if (this.uiSettings == null) {
                this.uiSettings = new com.google.android.gms.maps.i(this.delegate.c());
            }
            return this.uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Projection getProjection() {
        try {
            // Unlike getUiSettings, nothing is cached: each call asks the delegate again and
            // returns a new Projection.
            return new Projection(this.delegate.d());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
