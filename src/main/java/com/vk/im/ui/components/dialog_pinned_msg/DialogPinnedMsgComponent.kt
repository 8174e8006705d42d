/*
 * The panel is inflated hidden and filled once by LoadInitCmd. Every OnDialogUpdateEvent rereads
 * the dialog from the cache through DialogsGetByIdExtCmd. Both results pass through show(), which
 * hides the panel unless the dialog holds a visible pinned message. Engine calls run on the io
 * thread and report back on the main thread, and failures are only logged. detach() disables the
 * close button until DialogPinnedMsgDetachCmd answers.
 */
package com.vk.im.ui.components.dialog_pinned_msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.utils.L
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogPinnedMsgDetachCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.ui.R
import com.vk.im.ui.components.dialog_pinned_msg.a.LoadInitCmd
import com.vk.im.ui.fragments.MsgViewFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The panel over the chat with the dialog's pinned message; its close button detaches it (hides
 * the panel until another message is pinned); a tap on its text opens the message viewer. It follows the dialog's updates.
 */
class DialogPinnedMsgComponent(private val engine: ImEngine, private val dialogId: Int) {
    private val disposables = CompositeDisposable()
    private var view: View? = null

    /** Told whether a detach hid the panel. */
    var onDetached: ((Boolean) -> Unit)? = null

    fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val v = inflater.inflate(R.layout.vkim_pinned_msg, parent, false)
        view = v
        // The panel stays hidden until a load finds a visible pinned message.
        v.visibility = View.GONE
        v.findViewById<View>(R.id.vkim_pinned_msg_close).setOnClickListener { detach() }
        v.findViewById<View>(R.id.vkim_pinned_msg_text).setOnClickListener { MsgViewFragment.Builder(dialogId).open(it.context) }
        load(LoadInitCmd(dialogId, this), DialogPinnedMsgComponentLoadInit1(this))
        // The subscription reacts to any dialog's update, not just this one's. run() then moves
        // the cache read to the io thread and its result to the main thread.
        disposables.add(engine.observeEvents().ofType(OnDialogUpdateEvent::class.java).subscribe {
            load(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.CACHE, false, this)), DialogPinnedMsgComponentUpdateAllByCache1(this))
        })
        return v
    }

    private fun <T> run(cmd: ImEngineCmd<T>, then: (T) -> Unit) {
        disposables.add(Single.fromCallable { engine.execute(this, cmd) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ then(it) }, { L.e(it, "pinned msg") }))
    }

    /**
     * The value then returns is ignored.
     */
    private fun load(cmd: ImEngineCmd<DialogsExt>, then: (DialogsExt) -> Any?) = run(cmd) { then(it) }

    fun onLoadInitSuccess(result: DialogsExt) = show(result)

    fun onUpdateAllByCacheSuccess(result: DialogsExt) = show(result)

    private fun show(result: DialogsExt) {
        val dialog = result.dialogs[dialogId]
        // For example, a pinned message with isPinnedMsgVisible false gives null and GONE. A
        // dialog missing from the result also hides the panel.
        val msg = if (dialog != null && dialog.isPinnedMsgVisible) dialog.pinnedMsg else null
        view?.findViewById<TextView>(R.id.vkim_pinned_msg_text)?.text = msg?.text
        view?.visibility = if (msg == null) View.GONE else View.VISIBLE
    }

    private fun detach() {
        // The close button is disabled first, so a second tap cannot start another detach while
        // one is running.
        applyActive(false)
        val active = DialogPinnedMsgComponentSetPinnedMsgDetachSubmitActive1(this, true)
        disposables.add(Single.fromCallable { engine.execute(this, DialogPinnedMsgDetachCmd(dialogId)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a true result hides the panel; onDetached hears both true and false.
                    if (it) view?.visibility = View.GONE
                    onDetached?.invoke(it)
                    // active() runs after success and after failure alike.
                    active()
                }, {
                    // On failure onDetached is not called.
                    L.e(it, "pinned msg")
                    active()
                }))
    }

    /** Whether the close button takes taps (not while a detach is under way). */
    fun applyActive(isActive: Boolean) {
        view?.findViewById<View>(R.id.vkim_pinned_msg_close)?.isEnabled = isActive
    }

    /**
     * The view reference is kept; only the subscriptions end.
     */
    fun destroy() = disposables.dispose()
}
