/*
 * Interface with two callbacks: one takes a service and a Scope set, the other a ConnectionResult.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface bv {
    void a(com.google.android.gms.common.internal.m service, Set<Scope> scopes);

    void b(ConnectionResult result);
}
