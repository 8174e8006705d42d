package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' connection event: runs on the connection's handler only while its state is still current (Play services is a host, not rebuilt here).
 */
abstract class az {
    private final ax state;

    az(ax state) {
        this.state = state;
    }

    final void a(ay owner) {
        ay.access$3000(owner).lock();
        try {
            if (ay.access$3300(owner) == state) {
                b();
            }
        } finally {
            ay.access$3000(owner).unlock();
        }
    }

    abstract void b();
}
