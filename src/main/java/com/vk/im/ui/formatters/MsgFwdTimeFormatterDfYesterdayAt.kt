package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat

/**
 * Lazy initializer of the forwarded-message time pattern, with the formatter's localized month names.
 */
internal class MsgFwdTimeFormatterDfYesterdayAt(private val formatter: MsgFwdTimeFormatter, private val context: Context) : (() -> SimpleDateFormat) {
    override fun invoke() = SimpleDateFormat(context.getString(R.string.vkim_msg_list_fwd_time_yesterday_at), formatter.dateFormatSymbols)
}
