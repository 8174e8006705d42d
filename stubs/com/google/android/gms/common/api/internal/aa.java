package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.i;

/**
 * Stand-in for Play services' connected state: the queued calls run on their clients when it begins; d() signs out (Play services is a host, not rebuilt here).
 */
final class aa implements ax {
    private final ay owner;

    aa(ay owner) {
        this.owner = owner;
    }

    public void a() {
        for (c$a<?, ?> call; (call = owner.d.a.poll()) != null; ) {
            run(call);
        }
        owner.e.a((Bundle) null);
    }

    @SuppressWarnings("unchecked")
    private <A extends a$b> void run(c$a<?, A> call) {
        call.a((A) owner.a.get(call.c()));
    }

    void d() {
        owner.a(new ConnectionResult(4));
    }

    public void a(Bundle hint) {
    }

    public void a(ConnectionResult result, com.google.android.gms.common.api.a_2<?> api, boolean optional) {
    }

    public void a(int cause) {
        owner.e.a(cause, false);
    }

    public <A extends a$b, R extends i, T extends c$a<R, A>> T a(T call) {
        return b(call);
    }

    public <A extends a$b, T extends c$a<? extends i, A>> T b(T call) {
        run(call);
        return call;
    }

    public boolean b() {
        owner.a((ConnectionResult) null);
        return true;
    }

    public void c() {
    }
}
