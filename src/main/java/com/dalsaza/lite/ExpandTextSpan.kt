package com.dalsaza.lite

/**
 * The "show more" link at the end of cut text; whoever shows the text handles the tap (through
 * setClickListener).
 */
open class ExpandTextSpan : LinkSpan("") {
    private var clickListener: Runnable? = null

    fun setClickListener(listener: Runnable?) {
        clickListener = listener
    }

    override fun onLinkClick(context: android.content.Context?) {
        clickListener?.run()
    }
}
