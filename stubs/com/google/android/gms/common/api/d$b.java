package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for Play services' client connection callbacks (Play services is a host, not rebuilt here): told
 * when a client connects, with its hints, and when the connection is suspended, with the cause.
 */
public interface d$b {
    void a(Bundle hints);

    void a(int cause);
}
