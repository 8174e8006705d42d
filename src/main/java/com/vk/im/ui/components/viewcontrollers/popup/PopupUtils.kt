/*
 * Builds dialogs without showing them; callers call show. createProgressDialog makes an
 * indeterminate ProgressDialog whose title and message come from a resource id when it is
 * non-zero, and from the given text otherwise. createActionsDialog makes an item list that reports
 * the chosen index.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.support.v7.app.AlertDialog

/** Builds the popups' progress and list dialogs. */
object PopupUtils {

    fun createProgressDialog(
            context: Context,
            titleResId: Int = 0,
            title: CharSequence = "",
            message: Int = 0,
            messageText: CharSequence = "",
            onCancel: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null): Dialog {
        val dialog = ProgressDialog(context)
        dialog.setTitle(if (titleResId != 0) context.getString(titleResId) else title)
        dialog.setMessage(if (message != 0) context.getString(message) else messageText)
        dialog.isIndeterminate = true
        // Cancelling is possible only when onCancel is given; onDismiss runs after a cancel as
        // well as after a plain dismiss.
        dialog.setCancelable(onCancel != null)
        dialog.setOnCancelListener { onCancel?.invoke() }
        dialog.setOnDismissListener { onDismiss?.invoke() }
        return dialog
    }

    fun createActionsDialog(context: Context, title: List<String>, onSelect: (Int) -> Unit, onDismiss: (() -> Unit)?): Dialog =
            AlertDialog.Builder(context)
                    .setItems(title.toTypedArray()) { _, which -> onSelect(which) }
                    .setOnDismissListener { onDismiss?.invoke() }
                    .create()
}
