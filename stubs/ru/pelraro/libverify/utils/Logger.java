package ru.pelraro.libverify.utils;

/**
 * Stand-in for the verification library's logger (the verification library is outside code, not
 * rebuilt here): formatted lines to the app's LogReceiver, or to the platform log.
 */
public final class Logger {
    private static LogReceiver receiver;

    private Logger() {
    }

    public static void setReceiver(LogReceiver logReceiver) {
        receiver = logReceiver;
    }

    public static void debug(String tag, String format, Object... args) {
        if (receiver != null) {
            receiver.d(tag, String.format(format, args));
        } else {
            android.util.Log.d(tag, String.format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (receiver != null) {
            receiver.e(tag, String.format(format, args));
        } else {
            android.util.Log.e(tag, String.format(format, args));
        }
    }

    public static void errorWithCause(String tag, Throwable cause, String format, Object... args) {
        if (receiver != null) {
            receiver.e(tag, String.format(format, args), cause);
        } else {
            android.util.Log.e(tag, String.format(format, args), cause);
        }
    }
}
