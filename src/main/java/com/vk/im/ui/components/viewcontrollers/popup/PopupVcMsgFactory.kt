/*
 * Acts as a factory function that builds a fresh DelegateMsg from the stored context and the
 * controller's scheduler on each call.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

class PopupVcMsgFactory(
        private val vc: PopupVc,
        private val context: Context)
    : () -> DelegateMsg {

    //region INTERFACE
    override fun invoke(): DelegateMsg = createMsgDelegate()
    //endregion

    fun createMsgDelegate(): DelegateMsg {
        return DelegateMsg(context, vc.scheduler)
    }
}
