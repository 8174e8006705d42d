package com.google.android.gms.maps.internal;

/**
 * Stand-in for Play services' camera-move-started callback, under the name the map copies give it (Play services is a host, not rebuilt here).
 */
public interface ao extends com.google.android.gms.maps.a.ao {
}
