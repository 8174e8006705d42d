package com.google.android.gms.maps.model;

import com.google.android.gms.internal.maps.zzt;

/**
 * Stand-in for Play services' marker: the host's marker delegate (Play services is a host, not rebuilt here).
 */
public final class c {
    public final zzt delegate;

    public c(zzt delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        delegate.remove();
    }
}
