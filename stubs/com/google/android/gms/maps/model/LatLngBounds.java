package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' map bounds (Play services is a host, not rebuilt here): the south-west and
 * north-east corners, as its creator reads them.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
