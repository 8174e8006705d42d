package com.google.android.gms.maps;

/**
 * Stand-in for Play services' map-click callback binding (Play services is a host, not rebuilt here).
 */
final class r extends com.google.android.gms.maps.a.j implements com.google.android.gms.maps.a.k {
    private final GoogleMap.OnMapClickListener listener;

    r(GoogleMap map, GoogleMap.OnMapClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.google.android.gms.maps.model.LatLng point) {
        listener.onMapClick(point);
    }
}
