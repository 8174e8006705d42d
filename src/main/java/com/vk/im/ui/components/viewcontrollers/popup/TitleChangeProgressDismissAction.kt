/*
 * No-argument callback that sets DelegateDialogs.titleProgressDialog to null when invoked,
 * whatever dialog that field currently holds.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class TitleChangeProgressDismissAction(private val dialogs: DelegateDialogs) : () -> Unit {
    override fun invoke() = titleChangeProgressDismissed()
    fun titleChangeProgressDismissed() {
        dialogs.titleProgressDialog = null
    }
}
