package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.zzb;

/**
 * Stand-in for Play services' info-window-click callback binding (Play services is a host, not rebuilt here).
 */
final class w extends zzb implements com.google.android.gms.maps.a.i {
    private final GoogleMap.OnInfoWindowClickListener listener;

    w(GoogleMap map, GoogleMap.OnInfoWindowClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
        this.listener = listener;
    }

    @Override
    public void a(com.google.android.gms.internal.maps.zzt marker) {
        listener.onInfoWindowClick(new com.google.android.gms.maps.model.c(marker));
    }
}
