/*
 * Wraps the platform AlertDialog.Builder unchanged in a Builder; the private constructor keeps the
 * outer class from being instantiated.
 */
package com.dalsaza.lite;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialogs.
 */
public class VKAlertDialog {
    private VKAlertDialog() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
