package com.google.android.gms.location;

/**
 * Stand-in for Play services' geofence (Play services is a host, not rebuilt here); the copies only name
 * it and accept the host's own form of it.
 */
public interface Geofence {
}
