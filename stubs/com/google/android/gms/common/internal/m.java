package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' account accessor (Play services is a host, not rebuilt here); the copies only pass it on.
 */
public interface m {
}
