package com.vk.im.ui.formatters

import android.content.Context
import java.text.DateFormatSymbols

/**
 * Message-list date formatter: holds the localized month names its patterns print.
 */
class MsgDateFormatter(context: Context) {
    internal val dateFormatSymbols: DateFormatSymbols = DateFormatSymbols().apply {
        shortMonths = context.resources.getStringArray(com.vk.im.ui.R.array.vkim_months_short)
        months = context.resources.getStringArray(com.vk.im.ui.R.array.vkim_months_full_dep)
    }
}
