package com.google.android.gms.signin;

/**
 * Stand-in for Play services' sign-in options; it has no calls of its own here (Play services is a host, not rebuilt here).
 */
public final class a_2 {
}
