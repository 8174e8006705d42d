package com.dalsaza.lite

/**
 * The "show more" link at the end of cut text; whoever shows the text handles the tap.
 */
open class ExpandTextSpan : LinkSpan("") {
    override fun onLinkClick(context: android.content.Context?) {}
}
