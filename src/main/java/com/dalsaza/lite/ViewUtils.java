package com.dalsaza.lite;

import android.support.v7.widget.Toolbar;

/**
 * View helpers shared by the app's screens.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setNavigationIcon(Toolbar toolbar, int drawableRes) {
        toolbar.setNavigationIcon(drawableRes);
    }
}
