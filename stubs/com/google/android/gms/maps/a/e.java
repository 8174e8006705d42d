package com.google.android.gms.maps.a;

/**
 * Stand-in for Play services' map projection delegate, under the name the map delegate gives it (Play services is a host, not rebuilt here).
 */
public interface e extends com.google.android.gms.maps.internal.e {
}
