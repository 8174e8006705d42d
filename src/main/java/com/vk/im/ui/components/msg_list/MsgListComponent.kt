package com.vk.im.ui.components.msg_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.ImEngine
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.msg_list.tasks.LoadInitCmd
import com.vk.im.ui.components.msg_list.tasks.LoadInitModel
import com.vk.im.ui.components.common.NotifyId
import com.vk.im.ui.components.common.NotifyIdUtils
import com.vk.im.ui.utils.ClipboardUtils
import com.vk.im.ui.components.viewcontrollers.msg_list.MsgListVc
import com.vk.im.ui.components.viewcontrollers.popup.DelegateCommon
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.vk.im.engine.commands.dialogs.DialogMarkAsReadCmd
import com.vk.im.engine.commands.messages.MsgEditCmd
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.ui.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A chat's message list: the dialog and its newest history page from the engine (its cache, or
 * the server when the cache does not hold it),
 * loaded again when the engine reports a message of the chat sent or changed; at the list's top the
 * next older page is loaded (MsgHistoryExtGetCmd from the server). Shown with its newest incoming
 * message, the chat is marked read up to it (DialogMarkAsReadCmd). A tapped message offers its
 * actions (Copy; Edit for one's own text, sent through MsgEditCmd).
 */
class MsgListComponent(private val engine: ImEngine, context: Context, private val dialogId: Int) {
    private val popupVc = PopupVc(context)
    val dialogsHelper: DelegateCommon get() = popupVc.common()
    private val disposables = CompositeDisposable()
    private var vc: MsgListVc? = null
    var onSelectionChanged: ((List<Msg>) -> Unit)? = null
    /** How many of the newest messages the list shows; whether older ones are left; the older page loading. */
    private var limit = LIMIT
    private var hasOlder = false
    private var loadingOlder: Disposable? = null

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val vc = MsgListVc(inflater, container)
        this.vc = vc
        vc.showProgress()
        vc.onSelectionChanged = { onSelectionChanged?.invoke(it) }
        vc.onMsgClick = { showMsgActions(it) }
        vc.onTopReached = { loadOlder() }
        disposables.add(engine.observeEvents()
                .filter { it is OnMsgSendEvent && it.dialogId == dialogId || it is OnMsgUpdateEvent }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateList() })
        updateList()
        return vc.view
    }

    fun updateList() {
        disposables.add(Single.fromCallable { engine.execute(this, LoadInitCmd(dialogId, -1, limit, this)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoadInitSuccess(it) }, { onLoadInitError(it) }))
    }

    private fun onLoadInitSuccess(model: LoadInitModel) {
        hasOlder = model.history.hasHistoryBefore
        vc?.show(model.entries.list, model.profiles)
        val read = model.dialogs.getOrNull(dialogId)?.inReadTill ?: return
        val last = model.history.list.lastOrNull { it.isIncoming }
        if (last != null && last.vkId > read && !model.history.hasHistoryAfter) engine.submit(DialogMarkAsReadCmd(dialogId, last.vkId))
    }

    /** The page of messages before the oldest shown is loaded from the server (and stored), then the list shows it too. */
    private fun loadOlder() {
        if (!hasOlder || loadingOlder?.isDisposed == false) return
        val args = MsgHistoryGetArgs.Builder().dialogId(dialogId).startMsgId(oldestVkId - 1).count(LIMIT).source(Source.ACTUAL).build()
        loadingOlder = Single.fromCallable { engine.execute(this, MsgHistoryExtGetCmd(args)).history.list.size }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ limit += it; updateList() }, { onLoadInitError(it) })
        disposables.add(loadingOlder!!)
    }

    private val oldestVkId get() = vc?.oldestVkId ?: 0

    /** A tapped message's actions (as MsgActionMappings numbers them); the one chosen is done to it. */
    private fun showMsgActions(msg: Msg) {
        val own = msg is MsgFromUser && !msg.isIncoming
        popupVc.messageDialogs().showMsgActions(if (own) listOf(MsgAction.COPY, MsgAction.EDIT) else listOf(MsgAction.COPY), { onMsgAction(msg, it) }, null)
    }

    private fun onMsgAction(msg: Msg, action: MsgAction) {
        when (MsgActionMappings.`$EnumSwitchMapping$0`[action.ordinal]) {
            3 -> {
                ClipboardUtils.copy(popupVc.context, (msg as? WithUserContent)?.text ?: "")
                NotifyIdUtils.show(NotifyId.MSG_COPIED)
            }
            5 -> edit(msg as MsgFromUser)
        }
    }

    /** Asks the message's new text; OK sends it (a failure, such as an empty text, shows its error). */
    private fun edit(msg: MsgFromUser) {
        val input = EditText(popupVc.context).apply { setText(msg.text) }
        AlertDialog.Builder(popupVc.context).setTitle(R.string.vkim_msg_action_edit).setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    disposables.add(Completable.fromAction { engine.execute(this, MsgEditCmd(dialogId, msg.vkId, input.text.toString().trim())) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({}, { NotifyIdUtils.showError(it) }))
                }
                .setNegativeButton(android.R.string.cancel, null).show()
    }

    fun clearSelection() {
        vc?.clearSelection()
    }

    fun onLoadInitError(t: Throwable) {
        vc?.showError(t)
    }

    fun destroy() {
        disposables.dispose()
        popupVc.dismiss()
        vc = null
    }

    private companion object {
        const val LIMIT = 50
    }
}
