package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' sign-in response (Play services is a host, not rebuilt here): the result of a
 * sign-in.
 */
public class zaj {
    private final ConnectionResult result;

    public zaj(ConnectionResult result) {
        this.result = result;
    }

    public ConnectionResult a() {
        return result;
    }
}
