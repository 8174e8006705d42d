/*
 * A link span whose click runs the given action and ignores the context.
 */
package com.vk.fave

import android.content.Context
import com.dalsaza.lite.LinkSpan

class ClickableLinkSpan(private val action: () -> Unit) : LinkSpan("") {
    override fun onLinkClick(context: Context?) {
        action()
    }
}
