package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' argument checks (Play services is a host, not rebuilt here): a null reference
 * is refused.
 */
public final class s {
    private s() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Refuses a false state. */
    public static void a(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Refuses a false argument condition. */
    public static void b(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
