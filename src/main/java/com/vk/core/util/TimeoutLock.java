package com.vk.core.util;

import android.os.SystemClock;

/**
 * A lock that frees itself: lock() holds it for the timeout, isLocked() tells whether it is held.
 */
public class TimeoutLock {

    private final long timeout;
    private long lockedAt = -1;

    public TimeoutLock() {
        this(400L);
    }

    public TimeoutLock(long timeout) {
        this.timeout = timeout;
    }

    public void lock() {
        lockedAt = SystemClock.elapsedRealtime();
    }

    public boolean isLocked() {
        return lockedAt >= 0 && SystemClock.elapsedRealtime() - lockedAt < timeout;
    }
}
