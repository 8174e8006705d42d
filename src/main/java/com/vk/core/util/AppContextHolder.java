package com.vk.core.util;

import android.content.Context;

/**
 * The application context, set once when the app starts.
 */
public final class AppContextHolder {

    public static Context context;

    private AppContextHolder() {
    }
}
