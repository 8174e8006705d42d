package com.google.android.gms.location;

/**
 * Stand-in for Play services' FusedLocationProviderApi (Play services is a host, not rebuilt here); the copies only name
 * it as the type of a deprecated static API object.
 */
public interface c {
}
