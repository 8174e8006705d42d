package com.vk.im.ui.formatters

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R

/** The service text of a chat photo update by the author's sex, the author's name carrying the given spans. */
class MsgServiceSpanFormatter(private val context: Context) {
    fun format(name: String?, sex: UserSex, spans: List<Any>): CharSequence {
        val text = context.getString(if (sex == UserSex.FEMALE) R.string.vkim_msg_chat_avatar_update_female else R.string.vkim_msg_chat_avatar_update_male)
        val start = text.indexOf("%name%")
        val out = SpannableStringBuilder(text)
        if (start < 0) return out
        val shown = name ?: ""
        out.replace(start, start + "%name%".length, shown)
        for (span in spans) out.setSpan(span, start, start + shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return out
    }
}
