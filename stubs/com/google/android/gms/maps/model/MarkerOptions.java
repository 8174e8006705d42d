package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' marker options: where the marker stands and its title (Play services is a host, not rebuilt here).
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
