/*
 * Unwraps the b value given to a through d.a, casts it to Location and hands it to the wrapped
 * listener. A value that is not a Location would fail the cast.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.dynamic.b;
import com.google.android.gms.dynamic.d;

final class MyLocationChangeListenerAdapter extends com.google.android.gms.maps.a.v {
    private final GoogleMap.OnMyLocationChangeListener listener;

    MyLocationChangeListenerAdapter(GoogleMap googleMap, GoogleMap.OnMyLocationChangeListener onMyLocationChangeListener) {
        this.listener = onMyLocationChangeListener;
    }

    public final void a(b location) {
        this.listener.onMyLocationChange((Location) d.a(location));
    }
}
