package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Play services' API descriptor (Play services is a host, not rebuilt here): an API's name, the
 * builder of its client and the key its client is found under.
 */
public final class a_2<O> {
    private final String name;
    private final a<?, O> clientBuilder;
    private final a$g<?> clientKey;

    public <C extends a$f> a_2(String name, a<C, O> clientBuilder, a$g<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** Builds an API's client. */
    public a$c<?> c() {
        return clientKey;
    }

    public String d() {
        return name;
    }

    public abstract static class a<T extends a$f, O> {
        public abstract T buildClient(Context context, Looper looper, com.google.android.gms.common.internal.e settings, O options,
                                      d$b connectionCallbacks, d$c connectionFailedListener);
    }
}
