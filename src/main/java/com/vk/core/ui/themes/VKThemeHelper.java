package com.vk.core.ui.themes;

import android.content.Context;
import android.util.TypedValue;

import com.vk.core.util.AppContextHolder;

/**
 * Reads colours from the app's theme.
 */
public final class VKThemeHelper {

    private VKThemeHelper() {
    }

    /** The colour that the theme attribute names, or 0 when the theme has none. */
    public static int resolveColor(int attr) {
        Context context = AppContextHolder.context;
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }
}
