package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import android.support.v7.app.AlertDialog
import com.vk.im.ui.R
import com.vk.im.ui.components.common.AvatarAction

/** A chat's dialogs: leave confirmation, the progress of leaving and of renaming, the avatar's actions, do-not-disturb periods, joining by link. */
class DelegateDialogs(private val context: Context, private val scheduler: PopupScheduler) {
    var dialog: Dialog? = null
    var clearSubmitDialog: Dialog? = null
    var leaveConfirmDialog: Dialog? = null
    var titleProgressDialog: Dialog? = null
    /** The avatar actions, do-not-disturb periods or join question on screen. */
    var actionsDialog: Dialog? = null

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

    /** The actions offered for the chat's photo, each under its label; the chosen one goes to onAction. */
    fun showAvatarActions(actions: List<AvatarAction>, onAction: (AvatarAction) -> Unit) {
        val labels = actions.map { context.getString(avatarActionRes(it).labelResId) }
        actionsDialog = AlertDialog.Builder(context).setItems(labels.toTypedArray()) { _, i -> onAction(actions[i]) }.create().apply { show() }
    }

    /** How long the chat's notifications stay off; the chosen period goes to onPeriod. */
    fun showDndPeriods(periods: List<DndPeriod>, onPeriod: (DndPeriod) -> Unit) {
        val titles = periods.map { context.getString(it.titleResId) }
        actionsDialog = AlertDialog.Builder(context).setTitle(R.string.vkim_dnd_title)
                .setItems(titles.toTypedArray()) { _, i -> onPeriod(periods[i]) }.create().apply { show() }
    }

    /** Asks whether to join the chat of an invite link. */
    fun showJoinByLink(onConfirm: () -> Unit) {
        actionsDialog = AlertDialog.Builder(context, R.style.VkIm_Dialog_Submit).setTitle(R.string.vkim_chat_join_submit)
                .setPositiveButton(R.string.vkim_chat_join) { _, _ -> onConfirm() }
                .setNegativeButton(R.string.vkim_popup_msg_delete_submit_cancel, null)
                .create().apply { show() }
    }

    private fun avatarActionRes(action: AvatarAction) = when (action) {
        AvatarAction.REMOVE -> AvatarActionRes(R.string.vkim_chat_avatar_remove)
        AvatarAction.CHANGE -> AvatarActionRes(R.string.vkim_chat_avatar_change)
    }

    fun dismissAll() {
        listOf(dialog, clearSubmitDialog, leaveConfirmDialog, titleProgressDialog, actionsDialog).forEach { it?.dismiss() }
    }
}
