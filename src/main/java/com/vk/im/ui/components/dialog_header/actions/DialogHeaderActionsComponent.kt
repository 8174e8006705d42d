/*
 * Drives the header shown over a chat while messages are selected. setSelection stores the list,
 * picks the offered actions and animates the header in or out. Copy, delete and spam act on the
 * stored list, and delete and spam share one background task. onClose runs after a copy, after a
 * successful task and from the close button.
 */
package com.vk.im.ui.components.dialog_header.actions

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.messages.MsgDeleteCmd
import com.vk.im.engine.models.messages.Msg
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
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
class DialogHeaderActionsComponent(private val engine: ImEngine, private val dialogId: Int, container: ViewGroup, stub: ViewStub,
                                   private val onClose: () -> Unit) : DialogHeaderActionsVcCallback {
    private val vc = DialogHeaderActionsVc(container, stub)
    /**
     * The selection the actions act on; each setSelection replaces it as a whole.
     */
    private var msgs: List<Msg> = emptyList()
    private val animator = ListAnimator19(vc.view)
    private var task: Disposable? = null

    init {
        vc.callback = this
        // The header stays hidden until the first non-empty selection, when the animator shows it.
        vc.view.visibility = View.GONE
    }

    fun setSelection(msgs: List<Msg>) {
        this.msgs = msgs
        // Own messages can be deleted for everyone; another's can be reported as spam.
        val actions = if (msgs.isEmpty()) emptyList() else listOfNotNull(MsgAction.COPY, MsgAction.DELETE,
                MsgAction.SPAM.takeIf { msgs.any { it.isIncoming } })
        // own is true only when no selected message is incoming, and it fills both of bind's
        // flags. For example, two outgoing messages give own true and no SPAM; add one incoming
        // message and own becomes false while SPAM is offered. An empty selection gives own true
        // but no actions.
        val own = msgs.none { it.isIncoming }
        vc.bind(msgs, actions, own, own)
        if (msgs.isEmpty()) animator.hide(true) else animator.show(true)
    }

    override fun onCloseClick() = onClose()

    override fun onCopyClick() {
        // A message without user content adds an empty line, so each selected message keeps its
        // own line.
        ClipboardUtils.copy(vc.view.context, msgs.joinToString("\n") { (it as? WithUserContent)?.text ?: "" })
        vc.showNotifyId(NotifyId.MSG_COPIED)
        onClose()
    }

    override fun onReplyClick() {}

    override fun onForwardClick() {}

    override fun onDeleteMsgSubmit(deleteForAll: Boolean) {
        vc.showDeleteMsgProgressDialog()
        delete(deleteForAll, false, { vc.hideDeleteMsgProgressDialog() }, { vc.showError(it) })
    }

    override fun onMarkAsSpamMsgSubmit() {
        vc.showMarkAsSpamMsgProgressDialog()
        // A spam report uses the same delete command with forAll false and spam true.
        delete(false, true, { vc.hideMarkAsSpamMsgProgressDialog() }, MsgMarkAsSpamErrorHandler(this)::invoke)
    }

    /** The selected messages go (for everyone, or as spam); the header closes when done. */
    private fun delete(forAll: Boolean, spam: Boolean, hideProgress: () -> Unit, onError: (Throwable) -> Any?) {
        // The ids are taken now, so a later setSelection does not change what this task deletes.
        val ids = msgs.map { it.vkId }
        // doFinally hides the progress on success, on error and on disposal alike.
        task = Completable.fromAction { engine.execute(this, MsgDeleteCmd(dialogId, ids, forAll, spam, this)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(hideProgress)
                .subscribe(onClose, { onError(it) })
    }

    /** Cancelling the progress stops the deleting. */
    override fun onDeleteMsgProgress() {
        task?.dispose()
    }

    override fun onMarkAsSpamMsgProgress() {
        task?.dispose()
    }

    fun onMsgMarkAsSpamError(e: Throwable) = vc.showError(e)

    fun onUpdateAllByActualError(e: Throwable) = vc.showError(e)

    fun destroy() {
        task?.dispose()
        vc.dismissPopup()
    }
}
