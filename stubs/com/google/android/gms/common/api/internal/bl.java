package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Play services' connection of a client owner: connect, wait for it, disconnect and ask its state (Play services is a host, not rebuilt here).
 */
public interface bl {
    void a();

    ConnectionResult a(long timeout, TimeUnit unit);

    void c();

    boolean f();
}
