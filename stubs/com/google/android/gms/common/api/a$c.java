package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' client key, any client (Play services is a host, not rebuilt here).
 */
public class a$c<C extends a$f> {
}
