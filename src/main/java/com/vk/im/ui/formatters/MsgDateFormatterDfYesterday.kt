/*
 * Builds a new SimpleDateFormat on each invoke, using the yesterday time pattern resource and the
 * given formatter's dateFormatSymbols.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat

internal class MsgDateFormatterDfYesterday(private val formatter: MsgDateFormatter, private val context: Context) : (() -> SimpleDateFormat) {
    override fun invoke() = SimpleDateFormat(context.getString(R.string.vkim_msg_list_time_yesterday), formatter.dateFormatSymbols)
}
