/*
 * Shows counts in short form, truncating rather than rounding.
 */
package com.vk.core.util;

/**
 * Text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** A counter as 999, 1.2K, 15K, 3.4M. */
    public static String formatCounter(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            // Integer division truncates: 1299 gives 12 tenths, so 1.2K, and 10999 gives 10K.
            return count < 10000 ? oneDecimal(count / 100) + "K" : count / 1000 + "K";
        }
        return oneDecimal(count / 100000) + "M";
    }

    private static String oneDecimal(int tenths) {
        // A whole number of units drops its decimal: 20 tenths give 2, 23 give 2.3.
        return tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10;
    }
}
