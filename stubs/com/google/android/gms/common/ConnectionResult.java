package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Play services' connection result (Play services is a host, not rebuilt here): an error code,
 * 0 for success, and the PendingIntent that would resolve it, if any.
 */
public final class ConnectionResult {
    public static final ConnectionResult a = new ConnectionResult(0);
    private final int code;
    private final PendingIntent resolution;

    public ConnectionResult(int code) {
        this(code, null);
    }

    public ConnectionResult(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    /** Whether the failure has a resolution to start. */
    public boolean a() {
        return code != 0 && resolution != null;
    }

    /** The error code. */
    public int c() {
        return code;
    }

    /** The resolution, or null. */
    public PendingIntent d() {
        return resolution;
    }
}
