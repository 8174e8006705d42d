package com.dalsaza.lite;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers shared by the app's screens.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setNavigationIcon(Toolbar toolbar, int drawableRes) {
        toolbar.setNavigationIcon(drawableRes);
    }

    /** The display's rotation in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }

    /**
     * Runs the action on the main thread: at once when called there, else on its next turn.
     */
    public static void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /** The layout inflated into parent, as its last children. */
    public static void inflateInto(ViewGroup parent, int layoutRes) {
        LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, true);
    }

    /** The layout inflated for parent (a list's row), not yet added to it. */
    public static View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
