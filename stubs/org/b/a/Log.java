package org.b.a;

/**
 * Stand-in for the VoIP engine's logger (part of the native VoIP engine, not rebuilt here): lines
 * go to the platform log.
 */
public final class Log {
    private Log() {
    }

    public static void a(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
