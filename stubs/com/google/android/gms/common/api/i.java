package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' call result (Play services is a host, not rebuilt here).
 */
public interface i {
}
