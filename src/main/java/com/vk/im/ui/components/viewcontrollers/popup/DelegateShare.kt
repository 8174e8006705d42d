/*
 * Keeps one share dialog reference, built with a context and popup scheduler, and closes it
 * through dismissDialog when it is non-null.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context

class DelegateShare(
        private val context: Context,
        private val scheduler: PopupScheduler) {

    private var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    //region INNER
    private companion object {
        private val lock: Any = Any()
    }
    //endregion
}
