package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client (Play services is a host, not rebuilt here); the copies only
 * subclass it.
 */
public abstract class d {
}
