/*
 * Passes one api's client connection callbacks on to a cs listener and adds the api and the
 * optional flag to failures. Before it delegates, each callback passes listener c to s.a with a
 * message saying callbacks must be attached first. So a(cs) has to be called before the client
 * connects.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d$b;
import com.google.android.gms.common.api.d$c;
import com.google.android.gms.common.internal.s;

public final class cr implements d$b, d$c {
    public final com.google.android.gms.common.api.a_2<?> a;
    private final boolean b;
    private cs c;

    public cr(com.google.android.gms.common.api.a_2<?> api, boolean optional) {
        this.a = api;
        this.b = optional;
    }

    private final void a() {
        s.a(this.c, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }

    public final void a(Bundle bundle) {
        this.a();
        this.c.a(bundle);
    }

    public final void a(int cause) {
        this.a();
        this.c.a(cause);
    }

    public final void a(ConnectionResult result) {
        this.a();
        this.c.a(result, this.a, this.b);
    }

    /**
     * ay's constructor calls this for each helper it receives; a later call replaces the listener.
     */
    public final void a(cs listener) {
        this.c = listener;
    }
}
