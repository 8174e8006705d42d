/*
 * Shows and dismisses a progress dialog for a context, and holds two other dialog references that
 * it can dismiss. showProgress and showLoading queue showProgressImpl on a PopupScheduler under
 * one shared token, so a pending show can still be cancelled. showProgressImpl builds the dialog
 * through PopupUtils and stores it. dismissProgress cancels any queued show and then dismisses the
 * current dialog, and dismissAll closes all three dialogs.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import android.support.annotation.StringRes
import com.vk.core.extensions.isShowing
import com.vk.im.ui.R

class DelegateCommon(
    private val context: Context,
    private val scheduler: PopupScheduler
) {
    private var dialog: Dialog? = null
    private var progressDialog: Dialog? = null
    private var secondaryDialog: Dialog? = null

    fun showProgress(
        @StringRes titleResId: Int = 0,
        titleText: CharSequence = "",
        @StringRes msgResId: Int = 0,
        msgText: CharSequence = "",
        onCancel: (() -> Unit)? = null,
        delayed: Boolean = false
    ) {
        // When a progress dialog is already visible, a second call does nothing instead of
        // stacking another dialog.
        if (isProgressShowing()) return

        // Drops any show that is still pending, so repeated calls before the scheduler runs leave
        // only the latest request queued.
        scheduler.remove(LOCK)
        scheduler.post(
            runnable = Runnable {
                showProgressImpl(titleResId, titleText, msgResId, msgText, onCancel)
            },
            token = LOCK,
            delayed = delayed
        )
    }

    fun showLoading(
        onCancel: (() -> Unit)? = null,
        delayed: Boolean = false
    ) {
        showProgress(
            titleResId = 0,
            titleText = "",
            msgResId = R.string.vkim_loading,
            msgText = "",
            onCancel = onCancel,
            delayed = delayed
        )
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun dismissProgress() {
        // The token is removed first so that a delayed show cannot open after this dismissal.
        scheduler.remove(LOCK)
        progressDialog?.dismiss()
    }

    fun isProgressShowing(): Boolean {
        return progressDialog.isShowing()
    }

    fun dismissSecondaryDialog() {
        secondaryDialog?.dismiss()
        // The reference is cleared so that a later call does not dismiss the same dialog again.
        secondaryDialog = null
    }

    fun hideProgress() = dismissProgress()

    fun dismissAll() {
        dismissDialog()
        dismissProgress()
        dismissSecondaryDialog()
    }

    private fun showProgressImpl(
        @StringRes titleResId: Int,
        title: CharSequence,
        @StringRes msgResId: Int,
        msg: CharSequence,
        onCancel: (() -> Unit)?
    ) {
        // The trailing lambda resets progressDialog to null when PopupUtils calls it, so
        // isProgressShowing does not report a dialog that has already closed.
        val progress = PopupUtils.createProgressDialog(context, titleResId, title, msgResId, msg, onCancel) { this@DelegateCommon.progressDialog = null }
        progress.show()
        this@DelegateCommon.progressDialog = progress
    }

    private companion object {
        /**
         * Identity-only token used by every post and remove call in this class. Because it lives
         * in the companion, all DelegateCommon instances share it.
         */
        private val LOCK = Any()
    }
}
