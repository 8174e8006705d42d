/*
 * Runs for helper cm and reacts to the result that cn holds, doing nothing unless the helper's b
 * flag is set. If result.a() is true, it starts GoogleApiActivity with request code 1. If the
 * helper's d accepts the error code, d handles it with request code 2. Code 18 shows a dialog
 * watched by a cp, and any other result goes back to the helper along with cn.a().
 */
package com.google.android.gms.common.api.internal;

import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

final class co implements Runnable {
    final cm a;
    private final cn b;

    co(cm helper, cn connection) {
        this.a = helper;
        this.b = connection;
    }

    public final void run() {
        if (!this.a.b) {
            return;
        }
        
        ConnectionResult result = this.b.b();
        if (result.a()) {
            this.a.a.startActivityForResult(GoogleApiActivity.a(this.a.a(), result.d(), this.b.a(), false), 1);
        } else if (this.a.d.a(result.c())) {
            this.a.d.a(this.a.a(), this.a.a, result.c(), 2, this.a);
        } else if (result.c() == 18) {
            Dialog dialog = com.google.android.gms.common.c.a(this.a.a(), this.a);
            this.a.d.a(this.a.a().getApplicationContext(), new cp(this, dialog));
        } else {
            this.a.a(result, this.b.a());
        }

    }
}
