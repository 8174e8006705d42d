/*
 * Builder that LocationServices passes into its API to create the zzaz client.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a$f;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.d$b;
import com.google.android.gms.common.api.d$c;
import com.google.android.gms.internal.location.zzaz;

final class LocationServicesClientBuilder extends a_2.a {
    @Override
    public final a$f buildClient(Context context, Looper looper, com.google.android.gms.common.internal.e clientSettings, Object options, d$b connectionCallbacks, d$c connectionFailedListener) {
        // options is not used. The string "locationServices" and clientSettings go to zzaz, with
        // clientSettings placed after the callbacks in its argument order.
        return new zzaz(context, looper, connectionCallbacks, connectionFailedListener, "locationServices", clientSettings);
    }
}
