/*
 * Client builder that Api machinery calls through buildClient. It creates a zzx client from the
 * context, looper, client settings and both connection callbacks, and does not forward the options
 * object.
 */
package com.google.android.gms.safetynet;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.safetynet.zzx;

final class k extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new zzx(context, looper, settings, connectionCallbacks, connectionFailedListener);
    }
}
