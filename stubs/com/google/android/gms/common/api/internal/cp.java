package com.google.android.gms.common.api.internal;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play services' Play services update listener: when the update is installed its progress dialog closes (Play services is a host, not rebuilt here).
 */
final class cp extends BroadcastReceiver {
    private final co owner;
    private final Dialog dialog;

    cp(co owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        dialog.dismiss();
    }
}
