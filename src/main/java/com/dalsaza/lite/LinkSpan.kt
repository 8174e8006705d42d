package com.dalsaza.lite

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.vk.common.links.LinkProcessor
import com.vk.core.util.AppContextHolder

/**
 * A link in text: a tap opens its address through the app's link handler; it is drawn in the
 * theme colour named by setColorAttr.
 */
open class LinkSpan(val link: String) : ClickableSpan() {
    private var colorAttr = 0

    fun setColorAttr(attr: Int) {
        colorAttr = attr
    }

    override fun onClick(widget: View) {
        onLinkClick(widget.context)
    }

    open fun onLinkClick(context: Context?) {
        if (context != null && link.isNotEmpty()) LinkProcessor.open(context, link)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val value = TypedValue()
        if (colorAttr != 0 && AppContextHolder.context.theme.resolveAttribute(colorAttr, value, true)) {
            ds.color = value.data
        }
        ds.isUnderlineText = false
    }
}
