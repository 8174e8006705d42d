package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.zzb;

/**
 * Stand-in for Play services' map long-click callback binding (Play services is a host, not rebuilt here).
 */
final class q extends zzb implements com.google.android.gms.maps.a.s {
    private final GoogleMap.OnMapLongClickListener listener;

    q(GoogleMap map, GoogleMap.OnMapLongClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
        this.listener = listener;
    }

    @Override
    public void a(com.google.android.gms.maps.model.LatLng point) {
        listener.onMapLongClick(point);
    }
}
