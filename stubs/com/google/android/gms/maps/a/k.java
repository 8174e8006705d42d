package com.google.android.gms.maps.a;

import com.google.android.gms.maps.internal.IOnMapClickListener;

/**
 * Stand-in for Play services' map-click callback, under the name the map copies give it (Play services is a host, not rebuilt here).
 */
public interface k extends IOnMapClickListener {
}
