package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.a$c;
import com.google.android.gms.common.api.i;

/**
 * Stand-in for Play services' API call: run on the client of its key once connected (Play services is a host, not rebuilt here).
 */
public abstract class c$a<R extends i, A extends a$b> extends BasePendingResult<R> implements c$b<R> {
    private final a$c<?> key;

    protected c$a(a$c<?> key) {
        this.key = key;
    }

    public final a$c<?> c() {
        return key;
    }

    /** Runs the call on its client; it sets the result. */
    protected abstract void a(A client);
}
