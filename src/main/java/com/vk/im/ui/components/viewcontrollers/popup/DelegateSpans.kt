/*
 * Shows one actions dialog at a time for a tapped span. Each show method builds labels and a
 * selection handler and passes them to show, which dismisses any dialog on screen first. URLs,
 * emails, hashtags and phones share the open-or-copy list; numbers get copy only.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import com.vk.im.ui.R

/**
 * Actions for a link of a message's text (open or copy; copy only for numbers), one list at a
 * time.
 */
class DelegateSpans(private val context: Context) {
    private var dialog: Dialog? = null

    fun showUrl(url: String, onOpen: ((String) -> Unit)?, onCopy: ((String) -> Unit)?, onDismiss: (() -> Unit)?) =
            showOpenCopy(url, onOpen, onCopy, onDismiss)

    fun showEmail(email: String, onOpen: ((String) -> Unit)?, onCopy: ((String) -> Unit)?, onDismiss: (() -> Unit)?) =
            showOpenCopy(email, onOpen, onCopy, onDismiss)

    fun showHashtag(hashtag: String, onOpen: ((String) -> Unit)?, onCopy: ((String) -> Unit)?, onDismiss: (() -> Unit)?) =
            showOpenCopy(hashtag, onOpen, onCopy, onDismiss)

    fun showPhone(phone: String, onOpen: ((String) -> Unit)?, onCopy: ((String) -> Unit)?, onDismiss: (() -> Unit)?) =
            showOpenCopy(phone, onOpen, onCopy, onDismiss)

    fun showNumbers(numbers: String, onCopy: ((String) -> Unit)?, onDismiss: (() -> Unit)?) =
            show(listOf(context.getString(R.string.vkim_link_copy)), DelegateSpansNumbersActions(onCopy, numbers), onDismiss)

    private fun showOpenCopy(text: String, onOpen: ((String) -> Unit)?, onCopy: ((String) -> Unit)?, onDismiss: (() -> Unit)?) {
        val titles = listOf(context.getString(R.string.vkim_link_open), context.getString(R.string.vkim_link_copy))
        // Item 0 opens the text and item 1 copies it.
        show(titles, { if (it == 0) onOpen?.invoke(text) else onCopy?.invoke(text) }, onDismiss)
    }

    private fun show(titles: List<String>, onSelect: (Int) -> Unit, onDismiss: (() -> Unit)?) {
        // Any dialog already on screen is dismissed first, so only one list shows.
        dismissDialog()
        dialog = PopupUtils.createActionsDialog(context, titles, onSelect) {
            // Clears the field before the caller's onDismiss runs.
            dialog = null
            onDismiss?.invoke()
        }.apply { show() }
    }

    fun dismissDialog() {
        // Does nothing when no dialog is held.
        dialog?.dismiss()
    }
}
