package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for Play services' connection handler: events (1) are run, errors (2) thrown on its thread (Play services is a host, not rebuilt here).
 */
final class ba extends Handler {
    private final ay owner;

    ba(ay owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ((az) msg.obj).a(owner);
        } else if (msg.what == 2) {
            throw (RuntimeException) msg.obj;
        }
    }
}
