package com.google.android.gms.internal.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a$f;
import com.google.android.gms.common.api.d$b;
import com.google.android.gms.common.api.d$c;
import com.google.android.gms.common.internal.e;

/**
 * Stand-in for Play services' location client (Play services is a host, not rebuilt here): built with the
 * context, looper, callbacks, tag and settings; it never reaches a service.
 */
public class zzaz implements a$f {
    private final Context context;
    private final Looper looper;
    private final d$b connectionCallbacks;
    private final d$c connectionFailedListener;
    private final String tag;
    private final e settings;

    public zzaz(Context context, Looper looper, d$b connectionCallbacks, d$c connectionFailedListener, String tag, e settings) {
        this.context = context;
        this.looper = looper;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.tag = tag;
        this.settings = settings;
    }
}
