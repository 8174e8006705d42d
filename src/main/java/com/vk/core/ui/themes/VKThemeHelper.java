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

    /** Colours of the view (and, when recursive, of its children) were changed: their drawables take them up. */
    public static void applyTheme(android.view.View view, boolean recursive) {
        view.refreshDrawableState();
        if (recursive && view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), true);
            }
        }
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
