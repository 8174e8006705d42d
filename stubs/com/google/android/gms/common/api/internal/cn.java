package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' failed connection record: the client and its result (Play services is a host, not rebuilt here).
 */
final class cn {
    private final int client;
    private final ConnectionResult result;

    cn(int client, ConnectionResult result) {
        this.client = client;
        this.result = result;
    }

    int a() {
        return client;
    }

    ConnectionResult b() {
        return result;
    }
}
