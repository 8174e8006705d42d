/*
 * Builds each popup delegate of the messaging screens on the first call of its getter, through
 * Kotlin lazy properties. The common and dialogs delegates get the shared scheduler, and the msg,
 * contacts and share delegates come from factories handed this object and the context.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

/**
 * The messaging screens' popups: each kind has its delegate, made on first use; all share one
 * scheduler and go away together on dismiss.
 */
class PopupVc(val context: Context) {
    val scheduler = PopupScheduler()
    private val common = lazy { DelegateCommon(context, scheduler) }
    private val msg = lazy(PopupVcMsgFactory(this, context))
    private val contacts = lazy(PopupVcContactsFactory(this, context))
    private val share = lazy(PopupVcShareFactory(this, context))
    private val dialogs = lazy { DelegateDialogs(context, scheduler) }
    private val spans = lazy { DelegateSpans(context) }

    fun common(): DelegateCommon = common.value

    fun messageDialogs(): DelegateMsg = msg.value

    fun contacts(): DelegateContacts = contacts.value

    fun share(): DelegateShare = share.value

    fun dialogs(): DelegateDialogs = dialogs.value

    fun links(): DelegateSpans = spans.value

    fun dismiss() {
        scheduler.clear()
        // Checking isInitialized first keeps dismiss from building a delegate only to close it;
        // the scheduler is cleared before any delegate closes.
        if (common.isInitialized()) common.value.dismissAll()
        if (msg.isInitialized()) msg.value.dismissAll()
        if (share.isInitialized()) share.value.dismissDialog()
        if (dialogs.isInitialized()) dialogs.value.dismissAll()
        if (spans.isInitialized()) spans.value.dismissDialog()
    }
}
