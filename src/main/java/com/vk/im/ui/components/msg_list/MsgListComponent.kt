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
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A chat's message list: the dialog and its newest history page from the engine (its cache, or
 * the server when the cache does not hold it),
 * loaded again when the engine reports a message of the chat sent or changed. A tapped message
 * offers its actions.
 */
class MsgListComponent(private val engine: ImEngine, context: Context, private val dialogId: Int) {
    private val popupVc = PopupVc(context)
    val dialogsHelper: DelegateCommon get() = popupVc.common()
    private val disposables = CompositeDisposable()
    private var vc: MsgListVc? = null
    var onSelectionChanged: ((List<Msg>) -> Unit)? = null

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val vc = MsgListVc(inflater, container)
        this.vc = vc
        vc.showProgress()
        vc.onSelectionChanged = { onSelectionChanged?.invoke(it) }
        vc.onMsgClick = { showMsgActions(it) }
        disposables.add(engine.observeEvents()
                .filter { it is OnMsgSendEvent && it.dialogId == dialogId || it is OnMsgUpdateEvent }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateList() })
        updateList()
        return vc.view
    }

    fun updateList() {
        disposables.add(Single.fromCallable { engine.execute(this, LoadInitCmd(dialogId, -1, LIMIT, this)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoadInitSuccess(it) }, { onLoadInitError(it) }))
    }

    private fun onLoadInitSuccess(model: LoadInitModel) {
        vc?.show(model.entries.list, model.profiles)
    }

    /** A tapped message's actions; the one chosen is done to it. */
    private fun showMsgActions(msg: Msg) {
        popupVc.messageDialogs().showMsgActions(listOf(MsgAction.COPY), { onMsgAction(msg, it) }, null)
    }

    private fun onMsgAction(msg: Msg, action: MsgAction) {
        if (action == MsgAction.COPY) {
            ClipboardUtils.copy(popupVc.context, (msg as? WithUserContent)?.text ?: "")
            NotifyIdUtils.show(NotifyId.MSG_COPIED)
        }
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
