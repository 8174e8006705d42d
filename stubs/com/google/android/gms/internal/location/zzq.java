package com.google.android.gms.internal.location;

/**
 * Stand-in for Play services' FusedLocationProviderApi implementation (Play services is a host, not rebuilt here); it has no
 * calls of its own here.
 */
public class zzq implements com.google.android.gms.location.c {
}
