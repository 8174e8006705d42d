/*
 * No-argument callback that sets DelegateDialogs.leaveConfirmDialog to null when invoked.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class LeaveSubmitDismissAction(private val dialogs: DelegateDialogs) : () -> Unit {
    override fun invoke() = leaveSubmitDismissed()
    fun leaveSubmitDismissed() {
        dialogs.leaveConfirmDialog = null
    }
}
