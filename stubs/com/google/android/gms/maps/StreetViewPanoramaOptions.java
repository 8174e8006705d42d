/*
 * Holds street-view panorama settings given to its constructor, with the five gesture and
 * lifecycle switches kept as raw bytes; unlike the Play services class, it offers no getters,
 * builder setters or parcel writing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewSource;

/**
 * Stand-in for Play services' street-view options (Play services is a host, not rebuilt here): the values, in
 * field order, that {@link StreetViewPanoramaOptionsCreator} reads.
 */
public final class StreetViewPanoramaOptions {
    private final StreetViewPanoramaCamera camera;
    private final String panoramaId;
    private final LatLng position;
    private final Integer radius;
    private final byte userNavigationEnabled;
    private final byte zoomGesturesEnabled;
    private final byte panningGesturesEnabled;
    private final byte streetNamesEnabled;
    private final byte useViewLifecycleInFragment;
    private final StreetViewSource source;

    public StreetViewPanoramaOptions(StreetViewPanoramaCamera camera, String panoramaId, LatLng position, Integer radius,
                                     byte userNavigationEnabled, byte zoomGesturesEnabled, byte panningGesturesEnabled,
                                     byte streetNamesEnabled, byte useViewLifecycleInFragment, StreetViewSource source) {
        this.camera = camera;
        this.panoramaId = panoramaId;
        this.position = position;
        this.radius = radius;
        this.userNavigationEnabled = userNavigationEnabled;
        this.zoomGesturesEnabled = zoomGesturesEnabled;
        this.panningGesturesEnabled = panningGesturesEnabled;
        this.streetNamesEnabled = streetNamesEnabled;
        this.useViewLifecycleInFragment = useViewLifecycleInFragment;
        this.source = source;
    }
}
