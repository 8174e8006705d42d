package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' map camera position (Play services is a host, not rebuilt here): target, zoom,
 * tilt and bearing, as its creator reads them.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
