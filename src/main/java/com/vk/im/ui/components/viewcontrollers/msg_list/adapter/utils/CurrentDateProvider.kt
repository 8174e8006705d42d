/*
 * Supplies the current time as a new Date on each call, usable where a () -> Date is expected.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.utils

import java.util.Date

internal object CurrentDateProvider : () -> Date {
    fun createDate(): Date {
        return Date()
    }

    override fun invoke(): Date {
        return createDate()
    }
}
