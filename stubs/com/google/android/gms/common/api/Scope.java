package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' OAuth scope (Play services is a host, not rebuilt here): the scope's URI.
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
