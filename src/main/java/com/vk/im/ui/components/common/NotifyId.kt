/*
 * Shows short toasts from the application context. The toast is either a fixed notice given by its
 * string resource or an error text built from a throwable's message, with the class name used when
 * the message is null.
 */
package com.vk.im.ui.components.common

import android.widget.Toast
import com.vk.core.util.AppContextHolder
import com.vk.im.ui.R

/** The short notices the messaging screens show. */
enum class NotifyId(val textResId: Int) {
    MSG_COPIED(R.string.vkim_copy_to_clipboard_done)
}

object NotifyIdUtils {
    fun show(notifyId: NotifyId) {
        Toast.makeText(AppContextHolder.context, notifyId.textResId, Toast.LENGTH_SHORT).show()
    }

    fun showError(t: Throwable) {
        Toast.makeText(AppContextHolder.context, AppContextHolder.context.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName), Toast.LENGTH_SHORT).show()
    }
}
