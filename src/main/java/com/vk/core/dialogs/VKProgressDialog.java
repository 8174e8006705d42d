package com.vk.core.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's progress dialog: a spinner with a message. */
public class VKProgressDialog extends ProgressDialog {
    public VKProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
