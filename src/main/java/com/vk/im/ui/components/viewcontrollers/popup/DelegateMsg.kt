/*
 * Shows and tracks the message popups: the spam confirm, the delete confirm, the list of message
 * actions, and the delete and spam progress dialogs. Each kind has its own field. Show methods
 * check that field through isShown to avoid stacking, dismiss methods close it, and dialog
 * listeners reset it to null. The delete confirm replaces any open one instead of being skipped.
 * User choices return to the caller through the callbacks passed in.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.vk.core.extensions.isShown
import com.vk.core.extensions.retainKeys
import com.vk.im.ui.R
import com.vk.im.ui.components.common.MsgAction
import kotlin.jvm.internal.Ref

class DelegateMsg(
        private val context: Context,
        private val scheduler: PopupScheduler) {

    /**
     * Each field holds the dialog last built for its kind, or null after its listener has cleared
     * it.
     */
    private var deleteDialog: Dialog? = null
    private var deleteProgressDialog: Dialog? = null
    private var spamDialog: Dialog? = null
    private var spamProgressDialog: Dialog? = null
    private var actionsDialog: Dialog? = null

    fun dismissDeleteDialog() {
        deleteDialog?.dismiss()
    }

    fun showSpamConfirm(count: Int, onConfirm: (() -> Unit)?) {
        // Returns early so a second tap does not open a second spam confirm over the first.
        if (isSpamDialogShowing()) return

        // Count is passed twice: once to pick the plural form, and once as the format argument, so
        // 3 picks the many form and prints 3.
        val desc = context.resources
                .getQuantityString(
                        R.plurals.vkim_popup_msg_spam_submit_desc,
                        count,
                        count
                )
        // The dismiss listener clears spamDialog, so the isSpamDialogShowing guard does not block
        // later calls.
        spamDialog = AlertDialog.Builder(context, R.style.VkIm_Dialog_Submit)
                .setTitle(R.string.vkim_popup_msg_spam_submit_title)
                .setMessage(desc)
                .setCancelable(true)
                .setPositiveButton(R.string.vkim_popup_msg_spam_submit_yes, ConfirmClickListener(onConfirm))
                .setNegativeButton(R.string.vkim_popup_msg_spam_submit_cancel, null)
                .setOnDismissListener { spamDialog = null }
                .create()
                .apply { setCanceledOnTouchOutside(true) }
        spamDialog?.show()
    }

    fun showDeleteConfirm(
            count: Int,
            cancelForAll: Boolean,
            canRestore: Boolean,
            onConfirm: ((Boolean) -> Unit)?) {

        // Closes any open confirm before building the new one; DeleteConfirmDismissListener keeps
        // that stale dismiss from clearing the new reference.
        dismissDeleteDialog()

        // For cancelForAll with count 1 this picks the single question title; for cancelForAll
        // false and count 3 it picks the default many title.
        val titleRes = if (cancelForAll && count == 1)
            R.string.vkim_popup_msg_delete_submit_title_question_single
        else if (cancelForAll)
            R.string.vkim_popup_msg_delete_submit_title_question_many
        else if (count == 1)
            R.string.vkim_popup_msg_delete_submit_title_default_single
        else
            R.string.vkim_popup_msg_delete_submit_title_default_many

        val cancelForAllText = context
                .getString(R.string.vkim_popup_msg_delete_submit_checkbox_for_all)

        // A mutable box shared by the choice listener and the confirm listener, so onConfirm gets
        // the checkbox state at the moment of the click. It starts checked only when cancelForAll
        // and canRestore are both true; with canRestore false the box starts unchecked.
        val cancelForAllChecked = Ref.BooleanRef().apply { element = cancelForAll && canRestore }

        val builder = AlertDialog.Builder(context, R.style.VkIm_Dialog_Submit)
                .setTitle(titleRes)
                .setCancelable(true)
                .setPositiveButton(R.string.vkim_popup_msg_delete_submit_yes, DeleteConfirmClickListener(onConfirm, cancelForAllChecked))
                .setNegativeButton(R.string.vkim_popup_msg_delete_submit_cancel, null)
                .setOnDismissListener(DeleteConfirmDismissListener(this))
        // With cancelForAll the body is a single checkbox item; otherwise it is the plural
        // description, and onConfirm always gets false because the box started false and no choice
        // listener is set.
        deleteDialog = if (cancelForAll) {
            builder.setMultiChoiceItems(arrayOf(cancelForAllText), booleanArrayOf(cancelForAllChecked.element), DeleteConfirmChoiceListener(cancelForAllChecked))
        } else {
            builder.setMessage(context.resources.getQuantityString(R.plurals.vkim_popup_msg_delete_submit_desc, count, count))
        }.create().apply { setCanceledOnTouchOutside(true) }
        deleteDialog?.show()
    }

    fun showMsgActions(actions: List<MsgAction>, onSelectListener: ((MsgAction) -> Unit)?, onDismissListener: (() -> Unit)?) {
        if (isActionsShowing()) return

        // An empty list shows nothing, and onDismissListener is not called.
        if (actions.isNotEmpty()) {
            // Works on a copy so the shared companion table is never changed; keys keep the
            // table's insertion order.
            val map = LinkedHashMap(actionTitles)
            retainKeys(map, actions)
            val actionsKeys = map.keys.toList()
            val actionsTitles = map.values.map { context.getString(it.titleRes) }

            // Titles and keys come from the same map, so a selected index N refers to
            // actionsKeys[N]. Dismissing clears actionsDialog before forwarding to
            // onDismissListener.
            val dialog = PopupUtils.createActionsDialog(
                    context = context,
                    title = actionsTitles,
                    onSelect = { index ->
                        val msgAction = actionsKeys[index]
                        if (msgAction != null) {
                            onSelectListener?.invoke(msgAction)
                        }
                    },
                    onDismiss = {
                        actionsDialog = null
                        onDismissListener?.invoke()
                    }
            )
            dialog.show()
            actionsDialog = dialog
        }
    }

    fun showDeleteProgress(onDismiss: (() -> Unit)?) {
        if (isDeleteProgressShowing()) return

        // The caller's onDismiss is passed through, but the field is reset only in onCancel.
        deleteProgressDialog = PopupUtils.createProgressDialog(
                context = context,
                message = R.string.vkim_msg_delete_progress_many_desc,
                onDismiss = onDismiss,
                onCancel = { deleteProgressDialog = null }
        ).apply {
            show()
        }
    }

    fun dismissDeleteProgress() {
        deleteProgressDialog?.dismiss()
    }

    fun showMarkAsSpamProgress(onDismiss: (() -> Unit)?) {
        if (isSpamProgressShowing()) return

        // Built the same way as the delete progress: the field is cleared on cancel, and onDismiss
        // goes to the caller.
        spamProgressDialog = PopupUtils.createProgressDialog(
                context = context,
                message = R.string.vkim_msg_header_spam_progress_desc,
                onDismiss = onDismiss,
                onCancel = { spamProgressDialog = null }
        ).apply {
            show()
        }
    }

    fun isDeleteProgressShowing(): Boolean = deleteProgressDialog.isShown()

    fun dismissSpamDialog() {
        spamDialog?.dismiss()
    }

    fun isSpamDialogShowing(): Boolean = spamDialog.isShown()

    fun dismissSpamProgress() {
        spamProgressDialog?.dismiss()
    }

    fun isSpamProgressShowing(): Boolean = spamProgressDialog.isShown()

    fun isActionsShowing(): Boolean = actionsDialog.isShown()

    /**
     * Closes the delete and spam confirm and progress dialogs; actionsDialog is not touched here.
     */
    fun dismissAll() {
        dismissDeleteDialog()
        dismissDeleteProgress()
        dismissSpamDialog()
        dismissSpamProgress()
    }

    //region INNER
    private class ConfirmClickListener(private val callback: (() -> Unit)?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            callback?.invoke()
        }
    }

    private class DeleteConfirmClickListener(
            private val callback: ((Boolean) -> Unit)?,
            private val forAllChecked: Ref.BooleanRef) : DialogInterface.OnClickListener {

        /**
         * Reads the shared box at click time, so later checkbox toggles are included.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            callback?.invoke(forAllChecked.element)
        }
    }

    private class DeleteConfirmChoiceListener(private val forAllChecked: Ref.BooleanRef) : DialogInterface.OnMultiChoiceClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
            forAllChecked.element = isChecked
        }
    }

    private class DeleteConfirmDismissListener(private val delegate: DelegateMsg) : DialogInterface.OnDismissListener {

        /**
         * The identity check ignores dismissals of a dialog that has already been replaced.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            if (delegate.deleteDialog === dialog) delegate.deleteDialog = null
        }
    }

    private companion object {
        class ActionTitle(val titleRes: Int)

        /**
         * Entry order sets the order of items in the actions dialog, whatever the order of the
         * list passed in.
         */
        private val actionTitles: LinkedHashMap<MsgAction, ActionTitle> = linkedMapOf(
                MsgAction.RETRY to ActionTitle(R.string.vkim_msg_action_retry),
                MsgAction.REPLY to ActionTitle(R.string.vkim_msg_action_reply),
                MsgAction.FORWARD to ActionTitle(R.string.vkim_msg_action_forward),
                MsgAction.PIN to ActionTitle(R.string.vkim_msg_action_pin),
                MsgAction.UNPIN to ActionTitle(R.string.vkim_msg_action_unpin),
                MsgAction.COPY to ActionTitle(R.string.vkim_msg_action_copy),
                MsgAction.EDIT to ActionTitle(R.string.vkim_msg_action_edit),
                MsgAction.DELETE to ActionTitle(R.string.vkim_msg_action_delete),
                MsgAction.SPAM to ActionTitle(R.string.vkim_msg_action_spam)
        )
    }
    //endregion
}
