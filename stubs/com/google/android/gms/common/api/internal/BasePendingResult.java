package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.i;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Play services' pending call result: set once, awaited; a call is handed to a connection once (Play services is a host, not rebuilt here).
 */
public abstract class BasePendingResult<R extends i> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile R result;
    private boolean handed;

    public final synchronized void zau() {
        if (handed) {
            throw new IllegalStateException("The call was already handed on");
        }
        handed = true;
    }

    public final void setResult(R result) {
        this.result = result;
        done.countDown();
    }

    /** The result, or null when none came within the time. */
    public final R await(long time, TimeUnit unit) throws InterruptedException {
        done.await(time, unit);
        return result;
    }
}
