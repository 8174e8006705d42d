/*
 * Builds a plain alert dialog from the title, text and two button labels in the fragment's
 * arguments, read under the KEY_ constants. Without arguments an empty bundle is used, so every
 * text is null. The listener lives only in this instance's field, and each answer reaches it only
 * if it is set.
 */
package com.vk.common.view.tips

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

/**
 * Asks the user one question with an allow and a deny answer; the listener hears the answer, or
 * a cancel when the dialog is dismissed without one.
 */
open class ConfirmationBottomSheetDialog : DialogFragment() {

    interface ConfirmationListener {
        fun onAllow()
        fun onDeny()
        fun onCancel()
    }

    private var listener: ConfirmationListener? = null

    fun setListener(listener: ConfirmationListener) {
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        show(manager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        return AlertDialog.Builder(activity)
            .setTitle(args.getCharSequence(KEY_TITLE))
            .setMessage(args.getCharSequence(KEY_TEXT))
            .setPositiveButton(args.getCharSequence(KEY_ALLOW)) { _, _ -> listener?.onAllow() }
            .setNegativeButton(args.getCharSequence(KEY_DENY)) { _, _ -> listener?.onDeny() }
            .create()
    }

    /**
     * Only a cancel, such as back or a tap outside, reaches here, while a button press dismisses
     * without cancelling. So for one dialog the listener hears either a button answer or a cancel,
     * not both.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_TEXT = "text"
        const val KEY_ALLOW = "allow"
        const val KEY_DENY = "deny"
    }
}
