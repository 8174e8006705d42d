/*
 * Static entry point for the SafetyNet API. The static block builds the Api from its name, the k
 * client builder and a client key, alongside the deprecated c instance and a private l instance.
 * a(Context) returns a new d.
 */
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.safetynet.zzk;
import com.google.android.gms.internal.safetynet.zzx;
import com.google.android.gms.internal.safetynet.zzy;

public final class b {
    @Deprecated
    public static final Api<Object> a;
    @Deprecated
    public static final c b;
    private static final l e;
    private static final Api.ClientKey<zzx> c = new Api.ClientKey();
    private static final Api.AbstractClientBuilder<zzx, Object> d = new k();

    static {
        a = new Api("SafetyNet.API", d, c);
        b = new zzk();
        e = new zzy();
    }

    public static d a(Context context) {
        return new d(context);
    }
}
