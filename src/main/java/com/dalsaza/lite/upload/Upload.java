package com.dalsaza.lite.upload;

import java.util.concurrent.atomic.AtomicInteger;

public final class Upload {
    private static final AtomicInteger lastId = new AtomicInteger();

    private Upload() {
    }

    /** A new id for a pending upload, unique while the app runs. */
    public static int nextId() {
        return lastId.incrementAndGet();
    }
}
