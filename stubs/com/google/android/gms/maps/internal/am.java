package com.google.android.gms.maps.internal;

/**
 * Stand-in for Play services' camera-idle callback, under the name the map copies give it (Play services is a host, not rebuilt here).
 */
public interface am extends IOnCameraIdleListener {
}
