/*
 * No-argument callback that sets DelegateDialogs.clearSubmitDialog to null when invoked.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ClearSubmitDismissAction(private val dialogs: DelegateDialogs) : () -> Unit {
    override fun invoke() = clearSubmitDismissed()
    fun clearSubmitDismissed() {
        dialogs.clearSubmitDialog = null
    }
}
