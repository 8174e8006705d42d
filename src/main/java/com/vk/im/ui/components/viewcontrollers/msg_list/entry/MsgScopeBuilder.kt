/*
 * Truncates a message's timestamp to midnight of its day in the device's default time zone and
 * returns that instant in epoch milliseconds. For example, a message sent at 14:35:12.500 maps to
 * 00:00:00.000 of the same day.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.entry

import com.vk.core.util.getValue
import com.vk.core.util.threadLocal
import com.vk.im.engine.models.messages.Msg
import java.util.Calendar

object MsgScopeBuilder {

    /**
     * One Calendar is kept per thread, so each call can reset its fields without another thread's
     * call interfering.
     */
    private val calendar by threadLocal { Calendar.getInstance() }

    fun getStartOfDay(msg: Msg): Long {
        // The message time must be loaded first; the field resets below then clear only the time
        // of day.
        calendar.timeInMillis = msg.time
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }
}
