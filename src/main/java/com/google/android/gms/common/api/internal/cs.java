/*
 * Connection callbacks plus a failure callback that also names the api and whether it is optional.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d$b;

public interface cs extends d$b {
    void a(ConnectionResult result, com.google.android.gms.common.api.a_2<?> api, boolean optional);
}
