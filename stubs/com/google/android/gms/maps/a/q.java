package com.google.android.gms.maps.a;

import com.google.android.gms.maps.internal.IOnMarkerDragListener;

/**
 * Stand-in for Play services' marker-drag callback, under the name the map copies give it (Play services is a host, not rebuilt here).
 */
public interface q extends IOnMarkerDragListener {
}
