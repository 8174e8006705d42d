package com.google.android.gms.maps.a;

import com.google.android.gms.maps.internal.IOnMarkerClickListener;

/**
 * Stand-in for Play services' marker-click callback, under the name the map copies give it (Play services is a host, not rebuilt here).
 */
public interface o extends IOnMarkerClickListener {
}
