package com.google.android.gms.maps;

/**
 * Stand-in for Play services' camera-idle callback binding (Play services is a host, not rebuilt here).
 */
final class v extends com.google.android.gms.maps.a.an implements com.google.android.gms.maps.internal.am {
    private final GoogleMap.OnCameraIdleListener listener;

    v(GoogleMap map, GoogleMap.OnCameraIdleListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.onCameraIdle();
    }
}
