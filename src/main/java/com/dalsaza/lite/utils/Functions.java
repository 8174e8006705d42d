package com.dalsaza.lite.utils;

/**
 * Small helpers on plain values.
 */
public final class Functions {
    private Functions() {
    }

    /** Whether the array holds the value; a null array holds nothing. */
    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
