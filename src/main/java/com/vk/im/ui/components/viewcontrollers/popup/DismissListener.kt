/*
 * Dialog dismiss listener that sets DelegateDialogs.dialog to null, whichever DialogInterface was
 * dismissed.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.DialogInterface

internal class DismissListener(private val dialogs: DelegateDialogs) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        dialogs.dialog = null
    }
}
