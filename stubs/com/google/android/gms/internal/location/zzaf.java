package com.google.android.gms.internal.location;

/**
 * Stand-in for Play services' GeofencingApi implementation (Play services is a host, not rebuilt here); it has no
 * calls of its own here.
 */
public class zzaf implements com.google.android.gms.location.e {
}
