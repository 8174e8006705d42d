/*
 * Loads one attach type of a dialog from the engine in pages of PAGE items and shows them through
 * its view controller. The init block ties the parts together: the controller's onEndReached calls
 * loadMore, and each model change goes to the controller's bind. Loading starts in createView,
 * since loadMore does nothing without a view.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.messages.MsgHistoryAttachesGetCmd
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * One tab of a dialog's shared media (attaches of one type): loads it from the engine page by page
 * as its list nears the end, and shows it through its view controller.
 */
class HistoryAttachesComponent(
        private val engine: ImEngine,
        private val dialogId: Int,
        private val attachType: Class<out Attach>,
        val title: String,
        val holder: HistoryAttachesVC
) {
    val model = HistoryAttachesModel()
    var view: View? = null
        private set
    private var loading: Disposable? = null

    init {
        holder.model = model
        holder.onEndReached = { loadMore() }
        model.onChanged = { holder.bind(it) }
    }

    fun createView(container: ViewGroup, savedState: Bundle?): View {
        val view = holder.createView(container)
        this.view = view
        holder.bind(model.state)
        loadMore()
        return view
    }

    private fun loadMore() {
        val state = model.state
        // One page at a time: a call while a page loads, after paging has ended or with no view
        // returns at once, which also absorbs the controller's repeated end-of-list calls.
        if (view == null || state.loading || state.endReached) return
        model.setLoading(true)
        // The command runs on an io thread with the nextFrom of that moment (null on the first
        // load); the result comes back on the main thread, where its nextFrom is stored before the
        // attaches reach the consumer.
        loading = Single.fromCallable { engine.execute(this, MsgHistoryAttachesGetCmd(dialogId, attachType, model.nextFrom, PAGE)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { model.nextFrom = it.nextFrom; it.attaches }
                .subscribe(AttachesConsumer<Attach>(this), Consumer {
                    // A failed page ends paging for good, so scrolling does not retry, and the
                    // error text shows.
                    model.update { s -> s.copy(loading = false, endReached = true) }
                    holder.showError(it)
                })
    }

    /**
     * Disposing first keeps a late result from reaching the dropped views; clearing the loading
     * flag lets a later createView load again.
     */
    fun destroyView() {
        loading?.dispose()
        holder.destroyView()
        view = null
        if (model.state.loading) model.setLoading(false)
    }

    companion object {
        const val PAGE = 30
    }
}
