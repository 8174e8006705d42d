/*
 * Works through the system InputMethodManager, for one given view or for whatever view has focus
 * in the activity behind a context. The context variant finds that activity with
 * ContextExt.toActivity, then hands a view to the view variant.
 */
package com.vk.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(View view) {
        // Focus comes first because showSoftInput works on the view that will take the input;
        // SHOW_IMPLICIT lets the system decline the request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity behind the context, whichever view has it. */
    public static void hideKeyboard(Context context) {
        Activity activity = ContextExt.toActivity(context);
        if (activity != null && activity.getWindow() != null) {
            View focus = activity.getCurrentFocus();
            // With no focused view, the decor view still supplies the window's token, so the
            // keyboard can be hidden.
            hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }
}
