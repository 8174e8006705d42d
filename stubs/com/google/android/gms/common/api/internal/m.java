package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' sign-in connection listener; it has no calls of its own here (Play services is a host, not rebuilt here).
 */
public interface m {
}
