package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Stand-in for Play services' update progress dialog (Play services is a host, not rebuilt here).
 */
public final class c {
    private c() {
    }

    public static Dialog a(Activity activity, DialogInterface.OnCancelListener cancel) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Updating Play services");
        dialog.setOnCancelListener(cancel);
        dialog.show();
        return dialog;
    }
}
