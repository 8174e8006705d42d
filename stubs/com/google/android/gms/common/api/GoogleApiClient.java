package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client (Play services is a host, not rebuilt here); the copies name
 * only its two callback types, which they hand on to the clients they build.
 */
public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
