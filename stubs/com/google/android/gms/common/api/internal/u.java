package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' pending-call tracker (Play services is a host, not rebuilt here); the copies
 * only name it.
 */
public class u {
}
