package com.vk.voip;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Logging through the app binding, and the engine's bytes as text.
 */
public final class VoipUtils {
    private VoipUtils() {
    }

    public static void setBinding(VoipAppBinding binding) {
        VoipLogger.setBinding(binding);
    }

    public static void log(String tag, String msg) {
        VoipLogger.log(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        VoipLogger.logWarning(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        VoipLogger.logError(tag, msg, tr);
    }

    /**
     * Logs each crash dump the engine left and deletes it, so each is reported once.
     */
    public static void handleCrashDumps(String[] files) {
        for (String file : files == null ? new String[0] : files) {
            logWarning("VoipUtils", "VoIP engine crash dump: " + file);
            new File(file).delete();
        }
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
