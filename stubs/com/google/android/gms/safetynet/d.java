package com.google.android.gms.safetynet;

import android.content.Context;

/**
 * Stand-in for Play services' SafetyNet client (Play services is a host, not rebuilt here): made for a
 * context; it has no calls of its own here.
 */
public class d {
    private final Context context;

    public d(Context context) {
        this.context = context;
    }
}
