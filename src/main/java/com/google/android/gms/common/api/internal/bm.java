/*
 * Callback interface that takes a Bundle, a ConnectionResult, or an int cause with a flag.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface bm {
    void a(Bundle bundle);

    void a(ConnectionResult result);

    void a(int cause, boolean flag);
}
