package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client (Play services is a host, not rebuilt here): no API's client is
 * ever connected here, so a client is asked for in vain.
 */
public abstract class d {
    /** The connected client held under a key; none is held. */
    public <C extends a$f> C a(a$g<C> key) {
        throw new IllegalStateException("No client is connected for this API");
    }
}
