package com.google.android.gms.maps;

import com.google.android.gms.dynamic.b;
import com.google.android.gms.dynamic.d;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Play services' camera update: the position the camera goes to, wrapped for the map delegate (Play services is a host, not rebuilt here).
 */
public final class a_2 {
    private final b update;

    public a_2(CameraPosition position) {
        update = d.a(position);
    }

    public b a() {
        return update;
    }
}
