package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' client's connection callbacks (Play services is a host, not rebuilt here); the copies only extend it.
 */
public interface d$b {
}
