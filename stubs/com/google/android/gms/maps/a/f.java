package com.google.android.gms.maps.a;

import android.os.IInterface;

/**
 * Stand-in for Play services' map UI settings delegate; it has no calls of its own here (Play services is a host, not rebuilt here).
 */
public interface f extends IInterface {
}
