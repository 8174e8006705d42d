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

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the action on the main thread after delayMs. */
    public static void postDelayed(Runnable action, long delayMs) {
        MAIN.postDelayed(action, delayMs);
    }

    /** Drops the action if it waits to run (null: nothing). */
    public static void removeCallbacks(Runnable action) {
        if (action != null) MAIN.removeCallbacks(action);
    }

    /** The colour that the context's theme attribute names, or 0 when the theme has none. */
    public static int getAttrColor(android.content.Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
    }
}
