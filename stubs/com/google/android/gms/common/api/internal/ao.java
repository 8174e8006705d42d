package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.i;

/**
 * Stand-in for Play services' disconnected connection state: connect starts connecting; calls wait in the owner's queue (Play services is a host, not rebuilt here).
 */
final class ao implements ax {
    private final ay owner;

    ao(ay owner) {
        this.owner = owner;
    }

    public void a() {
    }

    public void a(Bundle hint) {
    }

    public void a(ConnectionResult result, com.google.android.gms.common.api.a_2<?> api, boolean optional) {
    }

    public void a(int cause) {
    }

    public <A extends a$b, R extends i, T extends c$a<R, A>> T a(T call) {
        owner.d.a.add(call);
        return call;
    }

    public <A extends a$b, T extends c$a<? extends i, A>> T b(T call) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    public boolean b() {
        return true;
    }

    public void c() {
        owner.d();
    }
}
