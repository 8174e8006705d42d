package com.vk.core.util;

import java.io.IOException;

public final class ExceptionExt {
    private ExceptionExt() {
    }

    /** Network failures and interruptions are expected; any other error is worth reporting. */
    public static boolean shouldReport(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c instanceof IOException || c instanceof InterruptedException) return false;
        }
        return true;
    }
}
