/*
 * Static logging facade that forwards tags, messages and throwables to the handlers of the
 * VoipAppBinding given to setBinding; while no binding is set, every log call is dropped.
 */
package com.vk.voip;

public class VoipLogger {

    private static VoipAppBinding binding;

    public static void setBinding(VoipAppBinding binding) {
        VoipLogger.binding = binding;
    }

    public static void log(String tag, String msg) {
        if (binding != null) {
            binding.logHandler.invoke(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (binding != null) {
            binding.errorHandler.invoke(tag, msg, tr);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (binding != null) {
            binding.warningHandler.invoke(tag, msg);
        }
    }
}
