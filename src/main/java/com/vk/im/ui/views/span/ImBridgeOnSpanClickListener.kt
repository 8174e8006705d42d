/*
 * Routes a tap on a clickable span to the matching bridge action. A mention opens its user's
 * profile through the users bridge. A URL, email, hashtag or phone span passes its value to the IM
 * bridge. A number span does nothing.
 */
package com.vk.im.ui.views.span

import android.text.style.ClickableSpan
import android.view.View
import com.vk.im.ui.bridges.ImBridges
import com.vk.im.ui.formatters.linkparser.spans.EmailSpan
import com.vk.im.ui.formatters.linkparser.spans.HashtagSpan
import com.vk.im.ui.formatters.linkparser.spans.MentionSpan
import com.vk.im.ui.formatters.linkparser.spans.NumbersSpan
import com.vk.im.ui.formatters.linkparser.spans.PhoneSpan
import com.vk.im.ui.formatters.linkparser.spans.UrlSpan

object ImBridgeOnSpanClickListener : OnSpanClickListener {
    override fun onSpanClick(view: View, span: ClickableSpan) {
        val context = view.context
        val linkParserBridge = ImBridges.instance().imBridge()
        val auth = ImBridges.instance().usersBridge()

        // Any other span type falls through without action. Both bridges are fetched before this
        // check, even when the span ends up unused.
        when (span) {
            is MentionSpan -> auth.openProfile(context, span.mention().id())
            is UrlSpan -> linkParserBridge.openUrl(context, span.url())
            is EmailSpan -> linkParserBridge.openEmail(context, span.email())
            is HashtagSpan -> linkParserBridge.openHashtag(context, span.hashtag())
            is PhoneSpan -> linkParserBridge.openPhone(context, span.phone())
            is NumbersSpan -> {
            }
        }
    }
}
