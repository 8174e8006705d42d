package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API descriptor (Play services is a host, not rebuilt here); the copies only
 * name it, as the key of one API a client connects to.
 */
public final class a_2<O> {
}
