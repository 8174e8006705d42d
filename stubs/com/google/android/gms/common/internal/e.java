package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' client settings (Play services is a host, not rebuilt here); the copies only
 * hand it on to the clients they build.
 */
public class e {
}
