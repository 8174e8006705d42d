package me.grishka.appkit.utils;

import android.content.res.Resources;

/**
 * Stand-in for the view helpers of me.grishka.appkit (not served): the members the app calls.
 */
public final class V {
    private V() {
    }

    /** Where view stands in ancestor, summing the offsets of the views between. */
    public static android.graphics.Point a(android.view.View view, android.view.View ancestor) {
        android.graphics.Point p = new android.graphics.Point();
        for (android.view.View v = view; v != null && v != ancestor; v = (android.view.View) v.getParent()) {
            p.offset(v.getLeft(), v.getTop());
        }
        return p;
    }

    /** dp in pixels, rounded. */
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Sets the view's visibility (View.VISIBLE, INVISIBLE or GONE). */
    public static void a(android.view.View view, int visibility) {
        view.setVisibility(visibility);
    }
}
