package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' connection-failure listener (Play services is a host, not rebuilt here): told
 * the result of a failed connection.
 */
public interface d$c {
    void a(ConnectionResult result);
}
