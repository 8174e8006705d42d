package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for Play services' availability checks (Play services is a host, not rebuilt here): it
 * answers the status it holds (1, missing, by default: no Play services on this device), or not
 * at all; codes 1, 2, 3 and 9 are for the user to mend, through its error dialog, and code 6
 * comes with a resolution.
 */
public class d {
    public volatile int status = 1;
    public volatile boolean answers = true;

    public int a(Context context) {
        return status;
    }

    public PendingIntent b(Context context, int code) {
        return code == 6 ? PendingIntent.getActivity(context, code, new Intent("com.google.android.gms.RESOLVE"), PendingIntent.FLAG_IMMUTABLE) : null;
    }

    public boolean a(int code) {
        return code == 1 || code == 2 || code == 3 || code == 9;
    }

    public boolean a(Activity activity, Activity host, int code, int requestCode, DialogInterface.OnCancelListener cancel) {
        new AlertDialog.Builder(activity).setMessage("Play services are not available (" + code + ")").setOnCancelListener(cancel).show();
        return true;
    }

    /** Tells the receiver when Play services is installed or updated. */
    public void a(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }
}
