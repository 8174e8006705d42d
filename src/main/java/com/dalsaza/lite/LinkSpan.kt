package com.dalsaza.lite

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.vk.core.util.AppContextHolder

/**
 * A link in text: a tap opens its address; drawn in the theme colour named by setColorAttr.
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
        if (context == null || link.isEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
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
