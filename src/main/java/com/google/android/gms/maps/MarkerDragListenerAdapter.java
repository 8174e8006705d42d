/*
 * Relays calls to a, b and c to the wrapped OnMarkerDragListener, wrapping each zzt in a new c. As
 * a result, two events for the same marker hand over two different c objects.
 */
package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.model.c;

final class MarkerDragListenerAdapter extends com.google.android.gms.maps.a.r {
    private final GoogleMap.OnMarkerDragListener listener;

    MarkerDragListenerAdapter(GoogleMap googleMap, GoogleMap.OnMarkerDragListener onMarkerDragListener) {
        this.listener = onMarkerDragListener;
    }

    @Override
    public final void a(zzt marker) {
        this.listener.onMarkerDragStart(new c(marker));
    }

    @Override
    public final void b(zzt marker) {
        this.listener.onMarkerDrag(new c(marker));
    }

    @Override
    public final void c(zzt marker) {
        this.listener.onMarkerDragEnd(new c(marker));
    }
}
