package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.zzb;

/**
 * Stand-in for Play services' camera-change callback binding (Play services is a host, not rebuilt here).
 */
final class t extends zzb implements com.google.android.gms.maps.internal.ak {
    private final GoogleMap.OnCameraChangeListener listener;

    t(GoogleMap map, GoogleMap.OnCameraChangeListener listener) {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
        this.listener = listener;
    }

    @Override
    public void a(com.google.android.gms.maps.model.CameraPosition position) {
        listener.onCameraChange(position);
    }
}
