package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import android.support.v7.app.AlertDialog
import com.vk.im.ui.R

/** A chat's dialogs: leave confirmation, the progress of leaving and of renaming. */
class DelegateDialogs(private val context: Context, private val scheduler: PopupScheduler) {
    var dialog: Dialog? = null
    var clearSubmitDialog: Dialog? = null
    var leaveConfirmDialog: Dialog? = null
    var titleProgressDialog: Dialog? = null

    fun showLeaveConfirm(onConfirm: () -> Unit) {
        if (leaveConfirmDialog != null) return
        val dismissed = LeaveSubmitDismissAction(this)
        leaveConfirmDialog = AlertDialog.Builder(context, R.style.VkIm_Dialog_Submit)
                .setTitle(R.string.vkim_chat_leave_submit_title)
                .setPositiveButton(R.string.vkim_chat_leave_submit_yes) { _, _ -> onConfirm() }
                .setNegativeButton(R.string.vkim_popup_msg_delete_submit_cancel, null)
                .setOnDismissListener { dismissed() }
                .create().apply { show() }
    }

    fun showLeaveProgress(onCancel: () -> Unit) {
        if (dialog != null) return
        dialog = PopupUtils.createProgressDialog(context, message = R.string.vkim_chat_leave_progress, onCancel = onCancel).apply {
            setOnDismissListener(DismissListener(this@DelegateDialogs))
            show()
        }
    }

    /** The progress of renaming a chat; hidden by dismissing titleProgressDialog. */
    fun showTitleChangeProgress() {
        if (titleProgressDialog != null) return
        titleProgressDialog = PopupUtils.createProgressDialog(context, message = R.string.vkim_chat_title_change_progress,
                onDismiss = TitleChangeProgressDismissAction(this)).apply { show() }
    }

    fun dismissAll() {
        listOf(dialog, clearSubmitDialog, leaveConfirmDialog, titleProgressDialog).forEach { it?.dismiss() }
    }
}
