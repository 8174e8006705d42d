package com.vk.im.ui.views.msg

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A message part drawn as two rows of text (a title over a subtitle) and the message's time. */
class MsgPartIconTwoRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val time = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(subtitle)
        addView(time)
    }

    fun setTitleText(text: CharSequence) { title.text = text }

    fun setSubtitleText(text: CharSequence) { subtitle.text = text }

    fun setTimeText(text: CharSequence) { time.text = text }
}
