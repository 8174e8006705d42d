/*
 * Wraps each zzt passed to a_5 in a new c and returns the OnMarkerClickListener's boolean
 * unchanged; the GoogleMap argument is not stored.
 */
package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.model.c;

final class MarkerClickListenerAdapter extends com.google.android.gms.maps.a.p {
    private final GoogleMap.OnMarkerClickListener listener;

    MarkerClickListenerAdapter(GoogleMap googleMap, GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        this.listener = onMarkerClickListener;
    }

    @Override
    public final boolean a_5(zzt marker) {
        return this.listener.onMarkerClick(new c(marker));
    }
}
