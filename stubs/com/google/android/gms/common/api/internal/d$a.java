package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' client connection (Play services is a host, not rebuilt here); the copies only
 * name it as what a queued call runs against.
 */
public class d$a<O> {
}
