/*
 * Runnable that, when run, calls b on its bs owner's h field with a new ConnectionResult of code
 * 4.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

final class bt implements Runnable {
    private final bs a;

    bt(bs owner) {
        this.a = owner;
    }

    public final void run() {
        this.a.h.b(new ConnectionResult(4));
    }
}
