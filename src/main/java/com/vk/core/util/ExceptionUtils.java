package com.vk.core.util;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** Puts cause at the end of t's chain of causes (once; a chain that refuses it is left as is). */
    public static void addCause(Throwable t, Throwable cause) {
        Throwable last = t;
        while (last.getCause() != null && last.getCause() != last) {
            if (last == cause) return;
            last = last.getCause();
        }
        if (last == cause) return;
        try {
            last.initCause(cause);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }
}
