package com.vk.im.ui.components.dialogs_list

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.utils.L
import com.vk.im.engine.commands.dialogs.DialogsGetCmd
import com.vk.im.engine.events.OnDialogTypingEvent
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc
import com.vk.im.ui.components.dialogs_list.vc_models.DialogsListInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's dialogs of a filter (all, unread, requests): loaded through the engine when the view
 * is made, the filter changes or the engine reports a dialog new to the list; each dialog the engine
 * reports changed is shown anew (a renamed chat under its new title, one with a new message at the top), or typed in.
 */
class DialogsListComponent(private val config: DialogsListConfig) {
    private val info = DialogsListInfo()
    private var titles = SparseArray<String>()
    private val disposables = CompositeDisposable()
    private var vc: DialogsListVc? = null
    private var loading: Disposable? = null

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val vc = DialogsListVc(inflater, container)
        this.vc = vc
        disposables.add(config.imEngine.observeEvents()
                .ofType(OnDialogUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onDialogsUpdate(it) })
        disposables.add(config.imEngine.observeEvents()
                .ofType(OnDialogTypingEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.vc?.showComposing(it.dialogId, it.composing) })
        vc.onFilterChange = { filter, _ -> onFilterChange?.invoke(filter) }
        load()
        return vc.view
    }

    /** Told a filter the list itself asks for; the screen applies it (header and list). */
    var onFilterChange: ((DialogsFilter) -> Unit)? = null

    /** Shows the dialogs of the filter, loading them anew. */
    fun changeFilter(filter: DialogsFilter) {
        info.filter = filter
        load()
    }

    private fun load() {
        loading?.dispose()
        loading = Observable.fromCallable { config.imEngine.execute(this, DialogsGetCmd(info.filter)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoaded(it) }, {
                    L.e(it, "dialogs load failed")
                    // No rows of another filter stay under the header.
                    info.history = ArrayList()
                    vc?.showError(info, it)
                })
        disposables.add(loading!!)
    }

    private fun onLoaded(result: DialogsGetCmd.Result) {
        info.history = result.dialogs.toMutableList()
        titles = result.titles
        vc?.show(info, titles)
    }

    private fun onDialogsUpdate(event: OnDialogUpdateEvent) {
        var changed = false
        val moved = ArrayList<Dialog>()
        for (i in info.history.indices) {
            event.dialogs.cached.get(info.history[i].id)?.let {
                if (it.lastMsgVkId > info.history[i].lastMsgVkId) moved.add(it)
                info.history[i] = it
                it.chatSettings?.let { chat -> titles.put(it.id, chat.title) }
                changed = true
            }
        }
        // A dialog with a new message moves to the top, the newest message first.
        info.history.removeAll(moved)
        info.history.addAll(0, moved.sortedByDescending { it.lastMsgVkId })
        val held = info.history.map { it.id }
        val added = event.dialogs.values().any { it.id !in held } || event.dialogs.expired.any { it !in held }
        // A dialog new to the list, or a request's answer (it leaves the requests): the list is loaded anew.
        if (added || changed && info.filter == DialogsFilter.REQUESTS) load() else if (changed) vc?.show(info, titles)
    }

    fun destroy() {
        disposables.dispose()
        vc = null
    }
}
