package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' pending result (Play services is a host, not rebuilt here); the copies only
 * name it as a return type.
 */
public interface e<R> {
}
