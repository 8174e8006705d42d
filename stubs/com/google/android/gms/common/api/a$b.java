package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client bound (Play services is a host, not rebuilt here); the copies only
 * name it as a type bound.
 */
public interface a$b {
}
