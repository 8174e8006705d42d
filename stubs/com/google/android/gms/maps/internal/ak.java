package com.google.android.gms.maps.internal;

/**
 * Stand-in for Play services' camera-change callback, under the name the map copies give it (Play services is a host, not rebuilt here).
 */
public interface ak extends com.google.android.gms.maps.a.ak {
}
