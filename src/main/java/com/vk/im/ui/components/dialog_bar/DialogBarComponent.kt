/*
 * Keeps a dialog's server bar on screen. createView builds the banner, loads the dialog and
 * listens to all engine events: a dialog update reads the dialog again from the cache, and a cache
 * invalidation fetches it from the server. Each result passes through show, which records the bar
 * for hideBar, and all requests share one CompositeDisposable that destroy clears.
 */
package com.vk.im.ui.components.dialog_bar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.utils.L
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogBarHideCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogBar
import com.vk.im.ui.components.common.NotifyIdUtils
import com.vk.im.ui.components.dialog_bar.a.LoadInitCmd
import com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner.Vc
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The bar the server puts over a dialog's chat, shown in its banner (Vc); the close button hides it on the
 * server. It follows the dialog's updates, and reloads the dialog from the server when the cache is dropped.
 */
class DialogBarComponent(private val engine: ImEngine, private val dialogId: Int) {
    private val disposables = CompositeDisposable()
    private var vc: Vc? = null
    /**
     * The bar shown last; hideBar needs its name and does nothing while it is null.
     */
    private var bar: DialogBar? = null

    fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val vc = Vc(inflater, parent) { hideBar() }
        this.vc = vc
        run(LoadInitCmd(dialogId, this), ::show) { L.e(it, "dialog bar") }
        disposables.add(engine.observeEvents().subscribe {
            // Any dialog update triggers a cache read of this dialog; only the event's type is
            // checked, not its contents.
            if (it is OnDialogUpdateEvent) run(DialogsGetByIdCmd(DialogsGetByIdArgs(dialogId, Source.CACHE, false, this)), ::show) { e -> L.e(e, "dialog bar") }
            if (it is OnCacheInvalidateEvent) updateAllByActual()
        })
        return vc.view
    }

    /**
     * Runs the command on the io scheduler and delivers its result or error on the main thread;
     * the subscription joins disposables, so destroy cancels it.
     */
    private fun <T> run(cmd: ImEngineCmd<T>, then: (T) -> Unit, error: (Throwable) -> Any?) {
        disposables.add(Single.fromCallable { engine.execute(this, cmd) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ then(it) }, { error(it) }))
    }

    private fun show(dialogs: EntityIntMap<Dialog>) {
        // A missing dialog, or one without a bar, leaves bar null, and the banner receives that
        // null as is.
        bar = dialogs[dialogId]?.bar
        vc?.show(bar)
    }

    private fun updateAllByActual() =
            run(DialogsGetByIdCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL, true, this)), ::show, UpdateAllByActualErrorHandler(this)::invoke)

    private fun hideBar() {
        val bar = bar ?: return
        // On success show gets an empty map, so bar becomes null and the banner is given null.
        run(DialogBarHideCmd(dialogId, bar.name), { show(EntityIntMap()) }, HideBarErrorHandler(this)::invoke)
    }

    /** The bar stays; the error is told. */
    fun onHideBarError(e: Throwable) = NotifyIdUtils.showError(e)

    fun onUpdateAllByActualError(e: Throwable) = L.e(e, "dialog bar")

    fun destroy() = disposables.dispose()
}
