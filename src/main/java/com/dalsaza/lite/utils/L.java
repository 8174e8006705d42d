/*
 * Each public method only picks a level and passes its arguments to the private log. That method
 * joins the arguments that are not throwables with single spaces and adds the first throwable's
 * stack trace on a new line. It writes all of this as one entry under the fixed tag.
 */
package com.dalsaza.lite.utils;

import android.util.Log;

/**
 * The app's logger. Each call takes any mix of a tag, message parts and throwables: the parts are
 * joined with spaces and the first throwable is logged with its stack trace.
 */
public final class L {

    private static final String TAG = "vk";

    private L() {
    }

    public static void v(Object... args) {
        log(LogType.v, args);
    }

    public static void verbose(Object... args) {
        log(LogType.v, args);
    }

    public static void d(Object... args) {
        log(LogType.d, args);
    }

    public static void debug(Object... args) {
        log(LogType.d, args);
    }

    public static void i(Object... args) {
        log(LogType.i, args);
    }

    public static void info(Object... args) {
        log(LogType.i, args);
    }

    public static void log(Object... args) {
        log(LogType.i, args);
    }

    public static void w(Object... args) {
        log(LogType.w, args);
    }

    public static void e(Object... args) {
        log(LogType.e, args);
    }

    public static void error(Object... args) {
        log(LogType.e, args);
    }

    public static void logException(Throwable t) {
        log(LogType.e, t);
    }

    private static void log(LogType type, Object... args) {
        Throwable error = null;
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            // Only the first throwable is taken out. For example, ("upload", ex1, ex2) logs
            // "upload" followed by ex2's toString, then ex1's trace.
            if (arg instanceof Throwable && error == null) {
                error = (Throwable) arg;
                continue;
            }
            if (message.length() > 0) {
                message.append(' ');
            }
            // A null argument appends the text "null".
            message.append(arg);
        }
        String text = message.toString();
        if (error != null) {
            text = text + '\n' + Log.getStackTraceString(error);
        }
        // The level is Log.VERBOSE plus the LogType's ordinal, which relies on LogType declaring
        // v, d, i, w and e in that order so that they land on VERBOSE through ERROR (2 to 6).
        Log.println(Log.VERBOSE + type.ordinal(), TAG, text);
    }
}
