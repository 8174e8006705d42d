package com.vk.core.util

/**
 * Formats a duration in seconds as m:ss, or h:mm:ss from one hour up.
 */
class DurationFormatter {
    fun format(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
    }
}
