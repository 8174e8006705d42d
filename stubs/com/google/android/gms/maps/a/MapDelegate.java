/*
 * Listener setters keep only the latest listener of each kind, and both map-click setters write
 * one field; camera calls run their listeners synchronously before returning, and markers stay
 * listed until removed.
 */
package com.google.android.gms.maps.a;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.d;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.internal.IOnCameraIdleListener;
import com.google.android.gms.maps.internal.IOnMapClickListener;
import com.google.android.gms.maps.internal.IOnMarkerClickListener;
import com.google.android.gms.maps.internal.IOnMarkerDragListener;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' map delegate (Play services and its map renderer are a host, not
 * rebuilt here): it keeps what the calls set (camera, padding, markers, listeners, traffic, my
 * location) and answers from it; a camera update reports move start (reason 3, by the app),
 * change and idle, and an animation finishes at once. There is no renderer: the click, drag and
 * location methods stand for what the user and the device do, and a snapshot is the bitmap given
 * or a blank one.
 */
public class MapDelegate implements b {
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    public final int[] padding = new int[4];
    public final List<Marker> markers = new ArrayList<>();
    public boolean traffic;
    private Location myLocation;
    private ak cameraChange;
    private IOnCameraIdleListener cameraIdle;
    private ao moveStarted;
    private IOnMapClickListener mapClick;
    private i infoWindowClick;
    private IOnMarkerClickListener markerClick;
    private IOnMarkerDragListener markerDrag;
    private s longClick;
    private u myLocationChange;

    /** A marker the map shows: where it stands and its title. */
    public final class Marker implements zzt {
        public LatLng position;
        public final String title;

        Marker(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
        }

        @Override
        public void remove() {
            markers.remove(this);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    @Override
    public zzt a(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    @Override
    public CameraPosition a() {
        return camera;
    }

    @Override
    public void a(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    @Override
    public void a(com.google.android.gms.dynamic.b update) throws RemoteException {
        CameraPosition position = (CameraPosition) d.a(update);
        if (moveStarted != null) {
            moveStarted.a(3);
        }
        camera = position;
        if (cameraChange != null) {
            cameraChange.a(position);
        }
        if (cameraIdle != null) {
            cameraIdle.a();
        }
    }

    @Override
    public void a(com.google.android.gms.dynamic.b update, int durationMs, ad callback) throws RemoteException {
        a(update, callback);
    }

    @Override
    public void a(com.google.android.gms.dynamic.b update, ad callback) throws RemoteException {
        a(update);
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void b(com.google.android.gms.dynamic.b update) throws RemoteException {
        a(update, null);
    }

    @Override
    public void a(ak listener) {
        cameraChange = listener;
    }

    @Override
    public void a(IOnCameraIdleListener listener) {
        cameraIdle = listener;
    }

    @Override
    public void a(ao listener) {
        moveStarted = listener;
    }

    @Override
    public void a(IOnMapClickListener listener) {
        mapClick = listener;
    }

    @Override
    public void a(i listener) {
        infoWindowClick = listener;
    }

    @Override
    public void a(k listener) {
        mapClick = listener;
    }

    @Override
    public void a(IOnMarkerClickListener listener) {
        markerClick = listener;
    }

    @Override
    public void a(IOnMarkerDragListener listener) {
        markerDrag = listener;
    }

    @Override
    public void a(s listener) {
        longClick = listener;
    }

    @Override
    public void a(u listener) {
        myLocationChange = listener;
    }

    @Override
    public void a(y callback, com.google.android.gms.dynamic.b bitmap) throws RemoteException {
        callback.a(bitmap != null ? (Bitmap) d.a(bitmap) : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void a(boolean enabled) {
        traffic = enabled;
    }

    @Override
    public Location b() {
        return myLocation;
    }

    @Override
    public f c() {
        return () -> null;
    }

    /** The region in view: the camera's target with a span of 360 / 2^zoom degrees each way. */
    @Override
    public e d() {
        return new e() {
            @Override
            public VisibleRegion a() {
                // Unlike Play services, tilt, bearing and the view's size leave this span
                // unchanged; zoom 2 gives half = 45, so a target at 0,0 spans -45 to 45 each way.
                double half = 180 / Math.pow(2, camera.zoom);
                LatLng t = camera.target;
                LatLng sw = new LatLng(t.latitude - half, t.longitude - half);
                LatLng ne = new LatLng(t.latitude + half, t.longitude + half);
                return new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
    }

    @Override
    public IBinder asBinder() {
        // Null here, where a Play services delegate returns its binder.
        return null;
    }

    public void clickMap(LatLng point) throws RemoteException {
        if (mapClick != null) {
            mapClick.a(point);
        }
    }

    public void longClickMap(LatLng point) throws RemoteException {
        if (longClick != null) {
            longClick.a(point);
        }
    }

    /** True when the app's listener took the click. */
    public boolean clickMarker(Marker marker) throws RemoteException {
        return markerClick != null && markerClick.a_5(marker);
    }

    public void clickInfoWindow(Marker marker) throws RemoteException {
        if (infoWindowClick != null) {
            infoWindowClick.a(marker);
        }
    }

    public void dragMarker(Marker marker, LatLng to) throws RemoteException {
        if (markerDrag != null) {
            markerDrag.a(marker);
        }
        marker.position = to;
        if (markerDrag != null) {
            markerDrag.b(marker);
            markerDrag.c(marker);
        }
    }

    public void setMyLocation(Location location) throws RemoteException {
        myLocation = location;
        if (myLocationChange != null) {
            myLocationChange.a(d.a(location));
        }
    }
}
