package com.vk.im.ui.formatters.linkparser.spans

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.vk.im.ui.views.span.ImBridgeOnSpanClickListener

/** A link found in a message's text; a tap goes to the messaging screens' link handling. */
abstract class ImSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        ImBridgeOnSpanClickListener.onSpanClick(widget, this)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

/** A "[id1|Name]" mention: the user (or, negative, the community) it names. */
class Mention(private val id: Int) {
    fun id() = id
}

class MentionSpan(private val mention: Mention) : ImSpan() {
    fun mention() = mention
}

class UrlSpan(private val url: String) : ImSpan() {
    fun url() = url
}

class EmailSpan(private val email: String) : ImSpan() {
    fun email() = email
}

class HashtagSpan(private val hashtag: String) : ImSpan() {
    fun hashtag() = hashtag
}

class PhoneSpan(private val phone: String) : ImSpan() {
    fun phone() = phone
}

/** Digits that are no phone number: they can only be copied. */
class NumbersSpan(private val numbers: String) : ImSpan() {
    fun numbers() = numbers
}
