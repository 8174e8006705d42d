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
}
