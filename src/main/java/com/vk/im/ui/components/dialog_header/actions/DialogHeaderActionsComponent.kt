package com.vk.im.ui.components.dialog_header.actions

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.common.NotifyId
import com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a.ListAnimator19
import com.vk.im.ui.components.viewcontrollers.dialog_header.actions.DialogHeaderActionsVc
import com.vk.im.ui.components.viewcontrollers.dialog_header.actions.DialogHeaderActionsVcCallback
import com.vk.im.ui.utils.ClipboardUtils

/**
 * The header over the chat while messages are selected: their count and what can be done to
 * them; closing it (or an action done) ends the selection.
 */
class DialogHeaderActionsComponent(container: ViewGroup, stub: ViewStub, private val onClose: () -> Unit) : DialogHeaderActionsVcCallback {
    private val vc = DialogHeaderActionsVc(container, stub)
    private var msgs: List<Msg> = emptyList()
    private val animator = ListAnimator19(vc.view)

    init {
        vc.callback = this
        vc.view.visibility = View.GONE
    }

    fun setSelection(msgs: List<Msg>) {
        this.msgs = msgs
        vc.bind(msgs, if (msgs.isEmpty()) emptyList() else listOf(MsgAction.COPY))
        if (msgs.isEmpty()) animator.hide(true) else animator.show(true)
    }

    override fun onCloseClick() = onClose()

    override fun onCopyClick() {
        ClipboardUtils.copy(vc.view.context, msgs.joinToString("\n") { (it as? WithUserContent)?.text ?: "" })
        vc.showNotifyId(NotifyId.MSG_COPIED)
        onClose()
    }

    override fun onReplyClick() {}

    override fun onForwardClick() {}

    override fun onDeleteMsgSubmit(deleteForAll: Boolean) {}

    override fun onMarkAsSpamMsgSubmit() {}

    override fun onDeleteMsgProgress() {}

    override fun onMarkAsSpamMsgProgress() {}

    fun onMsgMarkAsSpamError(e: Throwable) = vc.showError(e)

    fun onUpdateAllByActualError(e: Throwable) = vc.showError(e)

    fun destroy() = vc.dismissPopup()
}
