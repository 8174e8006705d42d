package com.google.android.gms.signin;

import com.google.android.gms.common.api.a$f;

/**
 * Stand-in for Play services' sign-in client (Play services is a host, not rebuilt here).
 */
public interface e extends a$f {
}
