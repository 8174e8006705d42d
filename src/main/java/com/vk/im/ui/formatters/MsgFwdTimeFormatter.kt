/*
 * Formats a millisecond timestamp with a pattern chosen by how it relates to now: same day,
 * previous day, same year, or older. Each case has its own lazily built SimpleDateFormat sharing
 * one DateFormatSymbols. formatInto fills reused Calendar, Date and FieldPosition objects and
 * writes into the caller's StringBuffer. formatTime and appendFormatted wrap it through one
 * internal buffer. The lazies use NONE mode and all these objects are mutated per call, so one
 * instance must be used from a single thread at a time.
 */
package com.vk.im.ui.formatters

import android.annotation.SuppressLint
import android.content.Context
import com.vk.core.datetime.CalendarUtils
import com.vk.core.network.TimeProvider
import com.vk.im.ui.R
import java.text.DateFormatSymbols
import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
class MsgFwdTimeFormatter(context: Context) {
    /**
     * Both calendars are reused on every call instead of allocated each time, and both are mutated
     * by formatInto.
     */
    private val nowCalendar: Calendar by lazy(LazyThreadSafetyMode.NONE) { Calendar.getInstance() }
    private val tempCalendar: Calendar by lazy(LazyThreadSafetyMode.NONE) { Calendar.getInstance() }
    private val date = Date(0L)
    private val fieldPosition = FieldPosition(0)
    private val buffer = StringBuffer()

    /**
     * Month names come from resource arrays instead of locale defaults. The field is internal so
     * the pattern initializers can read it.
     */
    internal val dateFormatSymbols: DateFormatSymbols = DateFormatSymbols().apply {
        shortMonths = context.resources.getStringArray(com.vk.im.ui.R.array.vkim_months_short)
        months = context.resources.getStringArray(com.vk.im.ui.R.array.vkim_months_full_dep)
    }

    /**
     * The initializer receives this so it can reach dateFormatSymbols. The pattern is built only
     * on first use.
     */
    private val dfTodayAt: SimpleDateFormat by lazy(LazyThreadSafetyMode.NONE, MsgFwdTimeFormatterDfTodayAt(this, context))

    private val dfYesterdayAt: SimpleDateFormat by lazy(LazyThreadSafetyMode.NONE, MsgFwdTimeFormatterDfYesterdayAt(this, context))

    private val dfThisYear: SimpleDateFormat by lazy(LazyThreadSafetyMode.NONE, MsgFwdTimeFormatterDfThisYear(this, context))

    private val dfWithYear: SimpleDateFormat by lazy(LazyThreadSafetyMode.NONE) {
        SimpleDateFormat(context.getString(R.string.vkim_msg_list_fwd_time_etc), dateFormatSymbols)
    }

    fun formatTime(timeMillis: Long): String {
        // The shared buffer is cleared first. Otherwise text from an earlier call would stay in
        // front of the new output.
        buffer.setLength(0)
        formatInto(timeMillis, buffer)
        return buffer.toString()
    }

    fun formatInto(timeMillis: Long, out: StringBuffer) {
        // The current time is reread on every call, so a long-lived instance still moves to
        // "yesterday" after midnight.
        nowCalendar.timeInMillis = TimeProvider.currentTimeMillis()
        tempCalendar.timeInMillis = timeMillis
        date.time = timeMillis
        // The first matching case wins. For example, on January 1 a timestamp from December 31
        // matches isPreviousDay before the year check, so it gets the yesterday pattern and not
        // the with-year one.
        when {
            CalendarUtils.isSameDay(nowCalendar, tempCalendar) -> dfTodayAt.format(date, out, fieldPosition)
            CalendarUtils.isPreviousDay(nowCalendar, tempCalendar) -> dfYesterdayAt.format(date, out, fieldPosition)
            CalendarUtils.isSameYear(nowCalendar, tempCalendar) -> dfThisYear.format(date, out, fieldPosition)
            else -> dfWithYear.format(date, out, fieldPosition)
        }
    }

    /**
     * This goes through the internal StringBuffer because SimpleDateFormat.format writes only into
     * a StringBuffer, not a StringBuilder.
     */
    fun appendFormatted(timeMillis: Long, out: StringBuilder) {
        buffer.setLength(0)
        formatInto(timeMillis, buffer)
        out.append(buffer)
    }
}
