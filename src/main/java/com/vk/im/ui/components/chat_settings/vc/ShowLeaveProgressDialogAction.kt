package com.vk.im.ui.components.chat_settings.vc

/** Action of the leave progress dialog; forwards to the VC callback. */
internal class ShowLeaveProgressDialogAction(private val vc: ChatSettingsVc) : Function0<Unit> {
    override fun invoke() {
        // Cancels the leave through the callback. Does nothing when no callback is set.
        vc.callback?.onLeaveCancel()
    }
}
