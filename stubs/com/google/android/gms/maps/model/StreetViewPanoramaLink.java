package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' street-view link (Play services is a host, not rebuilt here): the linked
 * panorama's id and its bearing, as its creator reads them.
 */
public class StreetViewPanoramaLink {
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        this.bearing = bearing;
    }
}
