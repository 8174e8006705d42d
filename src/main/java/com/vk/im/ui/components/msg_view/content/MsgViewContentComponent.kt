/*
 * createView starts two loads at once, the dialog from the cache and the chat's members, and
 * re-reads the dialog on every dialog update event. The results land in msg and users, and show
 * redraws author and text from both, so they may arrive in either order. All work goes through
 * run, whose subscriptions are held in one CompositeDisposable that destroy clears; the pin
 * commands use the same path and report failures as error notifications.
 */
package com.vk.im.ui.components.msg_view.content

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.utils.L
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogPinnedMsgUnpinCmd
import com.vk.im.engine.commands.dialogs.DialogPinnedMsgVisibleCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.models.users.User
import com.vk.im.ui.R
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.common.NotifyId
import com.vk.im.ui.components.common.NotifyIdUtils
import com.vk.im.ui.components.dialog_header.info.tasks.LoadAllByActualCmd
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.utils.ClipboardUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The message viewer's content: the dialog's pinned message and its author (the chat's members are fetched from
 * the server again for the name); a long press offers to copy it. Each dialog update goes to onDialog.
 */
class MsgViewContentComponent(private val engine: ImEngine, private val dialogId: Int, private val onDialog: (Dialog) -> Unit) {
    private val disposables = CompositeDisposable()
    private var view: View? = null
    private var popupVc: PopupVc? = null
    /**
     * The last pinned message seen; show draws nothing until it is set.
     */
    private var msg: PinnedMsg? = null
    /**
     * Members by user id, empty until the members load succeeds, so the author stays blank till
     * then.
     */
    private var users = SparseArray<User>()

    fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val v = inflater.inflate(R.layout.vkim_msg_view_content, parent, false)
        view = v
        popupVc = PopupVc(inflater.context)
        v.findViewById<View>(R.id.vkim_msg_view_text).setOnLongClickListener { showActions(); true }
        load()
        disposables.add(engine.observeEvents().ofType(OnDialogUpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { load() })
        val error = InvalidateMembersErrorHandler(this)
        run(LoadAllByActualCmd(dialogId), FunctionConsumer { users = (it as LoadAllByActualCmd.Result).users; show() }) { error(it) }
        return v
    }

    /**
     * Runs the command on an IO thread and delivers success or failure on the main thread; success
     * gets the result untyped, so callers cast it.
     */
    private fun <T : Any> run(cmd: ImEngineCmd<T>, success: Consumer<Any>, error: (Throwable) -> Unit) {
        disposables.add(Single.fromCallable { engine.execute(this, cmd) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, Consumer { error(it) }))
    }

    /**
     * Cache only; if the answer has no entry for this dialog nothing is shown or forwarded, and
     * failures are only logged.
     */
    private fun load() = run(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.CACHE, false, this)),
            FunctionConsumer { (it as DialogsExt).dialogs[dialogId]?.let { d -> showDialog(d) } }) { L.e(it, "msg view") }

    private fun showDialog(dialog: Dialog) {
        // A dialog without a pinned message leaves the earlier one in place.
        dialog.pinnedMsg?.let { msg = it }
        show()
        onDialog(dialog)
    }

    private fun show() {
        val m = msg ?: return
        // A sender missing from users leaves the author empty.
        view?.findViewById<TextView>(R.id.vkim_msg_view_author)?.text = users.get(m.fromId)?.name
        view?.findViewById<TextView>(R.id.vkim_msg_view_text)?.text = m.text
    }

    fun onInvalidateMembersError(e: Throwable) = NotifyIdUtils.showError(e)

    private fun showActions() {
        // Copy is the only action offered.
        popupVc?.messageDialogs()?.showMsgActions(listOf(MsgAction.COPY), { onMsgAction(it) }, null)
    }

    private fun onMsgAction(action: MsgAction) {
        if (MsgActionContentMappings.`$EnumSwitchMapping$0`[action.ordinal] == 1) {
            // An absent message copies an empty string.
            ClipboardUtils.copy(view!!.context, msg?.text.orEmpty())
            NotifyIdUtils.show(NotifyId.MSG_COPIED)
        }
    }

    /** Shows or hides the pinned message's panel in the dialog's chat. */
    fun setPinnedMsgVisible(visible: Boolean) = run(DialogPinnedMsgVisibleCmd(dialogId, visible), FunctionConsumer { }) { NotifyIdUtils.showError(it) }

    /** Unpins the message in the dialog (for all its members). */
    fun unpin() = run(DialogPinnedMsgUnpinCmd(dialogId), FunctionConsumer { }) { NotifyIdUtils.showError(it) }

    /**
     * Disposing cancels pending loads and the dialog update subscription; the popup is closed in
     * case it is open.
     */
    fun destroy() {
        disposables.dispose()
        popupVc?.dismiss()
    }
}
