package com.vk.core.datetime

import java.util.Calendar

/**
 * Calendar comparisons by day and year (in each calendar's own time zone).
 */
object CalendarUtils {

    @JvmStatic
    fun isSameDay(a: Calendar, b: Calendar): Boolean =
        isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    /** True when [other] falls on the day before [now]'s day. */
    @JvmStatic
    fun isPreviousDay(now: Calendar, other: Calendar): Boolean {
        val dayBefore = now.clone() as Calendar
        dayBefore.add(Calendar.DAY_OF_YEAR, -1)
        return isSameDay(dayBefore, other)
    }

    @JvmStatic
    fun isSameYear(a: Calendar, b: Calendar): Boolean = a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
}
