package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play services' resolution screen (Play services is a host, not rebuilt here): the
 * intent that carries a failed connection's resolution and client.
 */
public class GoogleApiActivity extends Activity {
    public static Intent a(Context context, PendingIntent resolution, int client, boolean notify) {
        return new Intent(context, GoogleApiActivity.class).putExtra("pending_intent", resolution)
                .putExtra("failing_client_id", client).putExtra("notify_manager", notify);
    }
}
