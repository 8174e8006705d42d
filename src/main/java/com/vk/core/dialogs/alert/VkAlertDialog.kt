package com.vk.core.dialogs.alert

import android.content.Context
import android.support.v7.app.AlertDialog

/**
 * The app's alert dialogs: a builder (the support library's, with build() to make the dialog) and
 * a provider that makes a ready dialog.
 */
class VkAlertDialog private constructor() {

    open class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {
        fun build(): AlertDialog = create()
    }

    interface AlertDialogProvider {
        fun create(): AlertDialog
    }
}
