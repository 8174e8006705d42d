package com.google.android.gms.maps;

import com.google.android.gms.maps.a.f;

/**
 * Stand-in for Play services' map UI settings; it has no calls of its own here (Play services is a host, not rebuilt here).
 */
public final class i {
    private final f delegate;

    i(f delegate) {
        this.delegate = delegate;
    }
}
