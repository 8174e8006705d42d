/*
 * Acts as a factory function that builds a fresh DelegateShare from the stored context and the
 * controller's scheduler on each call.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

class PopupVcShareFactory(
        private val vc: PopupVc,
        private val context: Context)
    : () -> DelegateShare {

    //region INTERFACE
    override fun invoke(): DelegateShare = createShareDelegate()
    //endregion

    fun createShareDelegate(): DelegateShare {
        return DelegateShare(context, vc.scheduler)
    }
}
