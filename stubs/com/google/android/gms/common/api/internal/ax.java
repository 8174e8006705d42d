package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a$b;
import com.google.android.gms.common.api.i;

/**
 * Stand-in for Play services' connection state: begun when entered; connect, disconnect (true when per-client results are to be dropped), callbacks and calls (Play services is a host, not rebuilt here).
 */
interface ax {
    void a();

    void a(Bundle hint);

    void a(ConnectionResult result, com.google.android.gms.common.api.a_2<?> api, boolean optional);

    void a(int cause);

    <A extends a$b, R extends i, T extends c$a<R, A>> T a(T call);

    <A extends a$b, T extends c$a<? extends i, A>> T b(T call);

    boolean b();

    void c();
}
