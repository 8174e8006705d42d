package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d$c;

/**
 * Stand-in for Play services' activity helper for failed connections: resolves a failure while its activity is started (co), reports the rest, or a cancelled dialog, to the listener (Play services is a host, not rebuilt here).
 */
public class cm implements DialogInterface.OnCancelListener {
    public final Activity a;
    /** Its activity is started. */
    volatile boolean b = true;
    final com.google.android.gms.common.d d;
    private final d$c listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile cn failure;

    public cm(Activity activity, com.google.android.gms.common.d availability, d$c listener) {
        this.a = activity;
        this.d = availability;
        this.listener = listener;
    }

    public Activity a() {
        return a;
    }

    void b(ConnectionResult result, int client) {
        failure = new cn(client, result);
        handler.post(new co(this, failure));
    }

    void a(ConnectionResult result, int client) {
        failure = null;
        listener.a(result);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cn failed = failure;
        a(new ConnectionResult(13), failed == null ? -1 : failed.a());
    }
}
