package com.google.android.gms.internal.maps;

import android.os.IInterface;

/**
 * Stand-in for Play services' marker delegate (Play services is a host, not rebuilt here): the host's
 * marker, reached through its binder.
 */
public interface zzt extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    /** Takes the marker off the map (a marker known only by its binder stays). */
    default void remove() {
    }
}
