/*
 * Handles long presses on clickable spans. A mention opens its profile directly. URL, email,
 * hashtag, phone and number spans show a links popup that offers to open the value through the IM
 * bridge or to copy it. One PopupVc is cached in the singleton, created from the first context
 * that needs it and cleared by release. Each show call also receives release as its last callback.
 * Copying places the text on the clipboard and shows a confirmation toast.
 */
package com.vk.im.ui.views.span

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.vk.core.util.ContextExt
import com.vk.im.ui.R
import com.vk.im.ui.bridges.ImBridges
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.formatters.linkparser.spans.EmailSpan
import com.vk.im.ui.formatters.linkparser.spans.HashtagSpan
import com.vk.im.ui.formatters.linkparser.spans.MentionSpan
import com.vk.im.ui.formatters.linkparser.spans.NumbersSpan
import com.vk.im.ui.formatters.linkparser.spans.PhoneSpan
import com.vk.im.ui.formatters.linkparser.spans.UrlSpan
import com.vk.im.ui.utils.ClipboardUtils

object ImBridgeOnSpanLongPressListener : OnSpanLongPressListener {
    /**
     * Holds the popup reused by later show calls. It is null before first use and after release.
     */
    private var popupVc: PopupVc? = null

    /**
     * Returns the cached popup even when a later call brings a different context. Only after
     * release does the next call build a popup from a new context.
     */
    private fun getPopupVc(context: Context): PopupVc {
        val current = popupVc
        return if (current != null) {
            current
        } else {
            val create = PopupVc(context)
            popupVc = create
            create
        }
    }

    private fun openUrl(context: Context, url: String) {
        ImBridges.instance().imBridge().openUrl(context, url)
    }

    private fun showUrlActions(context: Context, url: String) {
        // The open and copy lambdas act on the string the popup passes back, which is not
        // necessarily the captured url.
        getPopupVc(context).links().showUrl(url, { openUrl(context, it) }, { copyToClipboard(context, it) }, this::release)
    }

    private fun openEmail(context: Context, email: String) {
        ImBridges.instance().imBridge().openEmail(context, email)
    }

    private fun showEmailActions(context: Context, email: String) {
        getPopupVc(context).links().showEmail(email, { openEmail(context, it) }, { copyToClipboard(context, it) }, this::release)
    }

    private fun openHashtag(context: Context, hashtag: String) {
        ImBridges.instance().imBridge().openHashtag(context, hashtag)
    }

    private fun showHashtagActions(context: Context, hashtag: String) {
        getPopupVc(context).links().showHashtag(hashtag, { openHashtag(context, it) }, { copyToClipboard(context, it) }, this::release)
    }

    private fun openPhone(context: Context, phone: String) {
        ImBridges.instance().imBridge().openPhone(context, phone)
    }

    private fun showPhoneActions(context: Context, phone: String) {
        getPopupVc(context).links().showPhone(phone, { openPhone(context, it) }, { copyToClipboard(context, it) }, this::release)
    }

    private fun showNumbersActions(context: Context, text: String) {
        // Numbers get no open action, only copy and the release callback.
        getPopupVc(context).links().showNumbers(text, { copyToClipboard(context, it) }, this::release)
    }

    /**
     * Dismisses and forgets the cached popup. With nothing cached, it does nothing.
     */
    fun release() {
        popupVc?.dismiss()
        popupVc = null
    }

    fun copyToClipboard(context: Context, text: String) {
        ClipboardUtils.copy(context, text)
        ContextExt.toast(context, R.string.vkim_copy_to_clipboard_done)
    }

    override fun onSpanLongPress(view: View, span: ClickableSpan) {
        val context = view.context

        // Mentions skip the popup entirely. Span types not listed here are ignored.
        when (span) {
            is MentionSpan -> ImBridges.instance().usersBridge().openProfile(context, span.mention().id())
            is UrlSpan -> showUrlActions(context, span.url())
            is EmailSpan -> showEmailActions(context, span.email())
            is HashtagSpan -> showHashtagActions(context, span.hashtag())
            is PhoneSpan -> showPhoneActions(context, span.phone())
            is NumbersSpan -> showNumbersActions(context, span.numbers())
        }
    }
}
