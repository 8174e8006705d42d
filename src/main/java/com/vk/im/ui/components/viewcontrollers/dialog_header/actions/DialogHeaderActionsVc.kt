/*
 * Drives the toolbar shown while messages are selected. It inflates the stub, shows the selection
 * count as the title, and shows only the menu items whose MsgAction was passed to bind. Menu
 * clicks are reported through MsgActionReporter. They are then either forwarded to callback or,
 * for delete and spam, routed through a confirmation popup whose result reaches callback. Progress
 * popups are shown and dismissed by outside calls, and their dismissal is also forwarded to
 * callback.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_header.actions

import android.content.Context
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import com.vk.im.engine.models.messages.Msg
import com.vk.im.ui.R
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.common.NotifyId
import com.vk.im.ui.components.common.NotifyIdUtils
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.reporters.MsgActionReporter

class DialogHeaderActionsVc(container: ViewGroup, stub: ViewStub?) {

    private val context = container.context

    /**
     * Created on first use. dismissPopup also creates it if no popup was shown before.
     */
    private val popupDialogsVc: PopupVc by lazy { PopupVc(context) }

    val view: View

    private val toolbar: Toolbar

    /** Количество сообщений.
     * Count of msgs. */
    private var messageCount: Int = 0

    /** Доступные действия над сообщениями.
     * Allowed actions for msgs. */
    private var actions = emptyList<MsgAction>()

    /**
     * Stored by bind and passed as cancelForAll to the delete confirmation.
     */
    private var allowDeleteForAll = false

    /**
     * Stored by bind and passed as canRestore to the delete confirmation.
     */
    private var allowDeleteForOthers = false

    /** Обратный вызов для [DialogHeaderActionsVc] событий.
     * Callback of [DialogHeaderActionsVc] events. */
    var callback: DialogHeaderActionsVcCallback? = null

    init {
        // stub must be non-null; a null stub throws NullPointerException here.
        with(stub!!) {
            setLayoutResource(R.layout.vkim_dialog_header_actions)
            view = inflate()
        }

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.vkim_ic_cancel_theme_tinted)
        // callback is read at click time, so it may be set after construction.
        toolbar.setNavigationOnClickListener { callback?.onCloseClick() }

        toolbar.inflateMenu(R.menu.vkim_dialog_header_actions)

        // Reporting happens only for item ids present in actionMenuIds. Each click is then
        // consumed by returning true.
        toolbar.setOnMenuItemClickListener { item ->
            findKeyByValue(actionMenuIds, item.itemId)?.also { action ->
                MsgActionReporter.report(action, viaSwipe = false)
            }
            when (item.itemId) {
                R.id.action_reply -> callback?.onReplyClick()
                R.id.action_forward -> callback?.onForwardClick()
                R.id.action_copy -> callback?.onCopyClick()
                // Delete and spam reach callback only after the user confirms the dialog.
                R.id.action_delete -> showDeleteMsgSubmitDialog()
                R.id.action_spam -> showMarkAsSpamMsgSubmitDialog()
            }
            return@setOnMenuItemClickListener true
        }

        // Binds the defaults, so the title becomes 0 and every mapped item stays hidden until a
        // real bind call.
        bind()
    }

    fun showNotifyId(notifyId: NotifyId) {
        NotifyIdUtils.show(notifyId)
    }

    fun showError(t: Throwable) {
        NotifyIdUtils.showError(t)
    }

    /**
     * Every argument replaces the previous state. Omitting one resets it to its default rather
     * than keeping the old value.
     */
    fun bind(msgs: List<Msg> = emptyList(),
             actions: List<MsgAction> = emptyList(),
             allowDeleteForAll: Boolean = false,
             allowDeleteForOthers: Boolean = false) {
        messageCount = msgs.size
        this.actions = actions
        this.allowDeleteForAll = allowDeleteForAll
        this.allowDeleteForOthers = allowDeleteForOthers

        updateMenuItems(this.actions)
        setToolbarTitle(messageCount)
    }

    private fun <K, V> findKeyByValue(map: Map<K, V>, value: V): K? {
        // Scans all entries and returns the first key mapped to value, or null if there is none.
        // For example, R.id.action_copy gives MsgAction.COPY.
        return map.filterValues { it == value }.keys.firstOrNull()
    }

    private fun setToolbarTitle(messageCount: Int) {
        toolbar.title = messageCount.toString()
    }

    /**
     * Показывает кнопки действий только на основании состояния
     */
    private fun updateMenuItems(actions: List<MsgAction>) {
        for ((action, menuId) in actionMenuIds) {
            // Ids missing from the inflated menu are skipped. Present items are visible only when
            // their action is in the list, and they always show as toolbar icons rather than in
            // the overflow.
            toolbar.menu.findItem(menuId)?.also { item ->
                item.isVisible = action in actions
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
    }

    private fun showDeleteMsgSubmitDialog() {
        // Uses the count and flags from the latest bind. The deleteForAll choice made in the
        // dialog goes to onDeleteMsgSubmit.
        popupDialogsVc.messageDialogs().showDeleteConfirm(
                count = messageCount,
                cancelForAll = allowDeleteForAll,
                canRestore = allowDeleteForOthers,
                onConfirm = { deleteForAll -> callback?.onDeleteMsgSubmit(deleteForAll) }
        )
    }

    private fun showMarkAsSpamMsgSubmitDialog() {
        popupDialogsVc.messageDialogs().showSpamConfirm(
                count = messageCount,
                onConfirm = { callback?.onMarkAsSpamMsgSubmit() }
        )
    }

    fun dismissPopup() {
        popupDialogsVc.dismiss()
    }

    fun showDeleteMsgProgressDialog() {
        // Dismissing this progress popup notifies callback through onDeleteMsgProgress.
        popupDialogsVc.messageDialogs().showDeleteProgress(onDismiss = { callback?.onDeleteMsgProgress() })
    }

    fun hideDeleteMsgProgressDialog() {
        popupDialogsVc.messageDialogs().dismissDeleteProgress()
    }

    fun showMarkAsSpamMsgProgressDialog() {
        popupDialogsVc.messageDialogs().showMarkAsSpamProgress(onDismiss = { callback?.onMarkAsSpamMsgProgress() })
    }

    fun hideMarkAsSpamMsgProgressDialog() {
        popupDialogsVc.messageDialogs().dismissSpamProgress()
    }

    private companion object {
        /**
         * Serves both directions: action to id in updateMenuItems, and id to action for reporting
         * clicks.
         */
        val actionMenuIds: Map<MsgAction, Int> = mapOf(
                MsgAction.REPLY to R.id.action_reply,
                MsgAction.DELETE to R.id.action_delete,
                MsgAction.FORWARD to R.id.action_forward,
                MsgAction.COPY to R.id.action_copy,
                MsgAction.SPAM to R.id.action_spam
        )
    }

}
