/*
 * Runnable that holds a bs owner and a zaj response, and on run hands the response to the owner's
 * b method.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.signin.internal.zaj;

final class bu implements Runnable {
    private final bs b;
    private final zaj a;

    bu(bs owner, zaj response) {
        this.b = owner;
        this.a = response;
    }

    public final void run() {
        this.b.b(this.a);
    }
}
