/*
 * Unlike Play services' own connecting state, which connects each requested API's client and runs
 * sign-in, this stub ignores the settings, API map, sign-in builder and lock it is given and only
 * checks availability.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.i;
import android.content.Context;
import com.google.android.gms.common.internal.e;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * Stand-in for Play services' connecting state: on the connection's handler it asks the availability stand-in whether Play services answers; 0 connects, any other code fails with it (Play services is a host, not rebuilt here).
 */
final class ad implements ax {
    private final ay owner;
    private final com.google.android.gms.common.d availability;
    private final Context context;

    ad(ay owner, e settings, Map<com.google.android.gms.common.api.a_2<?>, Boolean> apis, com.google.android.gms.common.d availability,
       com.google.android.gms.common.api.a_2.a<? extends com.google.android.gms.signin.e, com.google.android.gms.signin.a_2> builder, Lock lock, Context context) {
        this.owner = owner;
        this.availability = availability;
        this.context = context;
    }

    public void a() {
        if (availability.answers) {
            owner.a(new Answer(this));
        }
    }

    private final class Answer extends az {
        Answer(ax state) {
            super(state);
        }

        @Override
        void b() {
            int code = availability.a(context);
            if (code == 0) {
                owner.e();
            } else {
                ConnectionResult result = new ConnectionResult(code, availability.b(context, code));
                owner.e.a(result);
                owner.a(result);
            }
        }
    }

    public void a(Bundle hint) {
    }

    public void a(ConnectionResult result, com.google.android.gms.common.api.a_2<?> api, boolean optional) {
        if (!optional) {
            owner.a(result);
        }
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
        owner.a((ConnectionResult) null);
        return true;
    }

    public void c() {
    }
}
