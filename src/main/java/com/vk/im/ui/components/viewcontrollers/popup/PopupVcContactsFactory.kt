/*
 * Builds a DelegateContacts from the stored context and the popup controller's scheduler; each
 * invocation creates a new instance.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

class PopupVcContactsFactory(
        private val vc: PopupVc,
        private val context: Context)
    : () -> DelegateContacts {

    //region INTERFACE
    override fun invoke(): DelegateContacts = createContactsDelegate()
    //endregion

    fun createContactsDelegate(): DelegateContacts {
        return DelegateContacts(context, vc.scheduler)
    }
}
