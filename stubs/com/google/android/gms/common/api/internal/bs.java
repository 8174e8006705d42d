package com.google.android.gms.common.api.internal;

import com.google.android.gms.signin.internal.zaj;

/**
 * Stand-in for Play services' sign-in connection listener (Play services is a host, not rebuilt here): hands
 * a sign-in that did not succeed to its target {@link #h} as a failure; no sign-in succeeds here.
 */
class bs {
    final bv h;

    bs(bv target) {
        this.h = target;
    }

    void b(zaj response) {
        this.h.b(response.a());
    }
}
