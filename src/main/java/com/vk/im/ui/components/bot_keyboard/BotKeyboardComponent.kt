/*
 * Fetches a dialog's current bot keyboard on a background thread and hands it to a BotKeyboardVc
 * on the main thread; taps come back through onButtonClick and are sent as messages. The fetch and
 * every send go through the same run helper and are held in one CompositeDisposable, so destroy
 * cancels whatever is still pending. The fetch starts only when createView is called, and once
 * destroy has run, RxJava disposes any later subscription as soon as it is added.
 */
package com.vk.im.ui.components.bot_keyboard

import android.content.Context
import android.view.View
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEngine
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.defaultBotKeyboard
import com.vk.im.engine.models.conversations.parseBotKeyboard
import com.vk.im.ui.components.common.NotifyIdUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The chat's bot keyboard under the write bar: the dialog's current keyboard
 * (messages.getConversationsById, current_keyboard); a tap on a button sends its label with its
 * payload, and the message joins the history.
 */
class BotKeyboardComponent(private val engine: ImEngine, private val dialogId: Int) : BotKeyboardCallback {
    private val disposables = CompositeDisposable()

    fun createView(context: Context): View {
        val vc = BotKeyboardVc(context)
        vc.setCallback(this)
        val view = vc.createView(context)
        // The subscription starts only after the callback is set and the view exists, so the
        // keyboard cannot arrive before the view it fills.
        disposables.add(run(KeyboardGetCmd(dialogId)).subscribe({ vc.setKeyboard(it) }, { NotifyIdUtils.showError(it) }))
        return view
    }

    override fun onButtonClick(button: BotButton) {
        // Sends the button's label as the message text together with its payload; a failure shows
        // a toast and is not retried.
        disposables.add(run(MsgSendCmd(dialogId, button.label, null, button.payload)).subscribe({}, { NotifyIdUtils.showError(it) }))
    }

    private fun <T> run(cmd: BaseImEngineCmd<T>) = Single.fromCallable { engine.execute(this, cmd) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun destroy() {
        disposables.dispose()
    }

    /** The dialog's keyboard: rows of buttons, as many columns as its widest row. */
    private class KeyboardGetCmd(private val dialogId: Int) : BaseImEngineCmd<BotKeyboard>() {
        override fun execute(env: ImEnvironment): BotKeyboard {
            val call = MethodCall.Builder().method("messages.getConversationsById").param("peer_ids", dialogId.toString()).build()
            val items = env.apiManager.executeMethod(call) { JSONObject(it).getJSONObject("response").getJSONArray("items") }
            // A response with no first item, or a first item without current_keyboard, yields the
            // default keyboard instead of an error.
            val keyboard = items.optJSONObject(0)?.optJSONObject("current_keyboard") ?: return defaultBotKeyboard()
            return parseBotKeyboard(keyboard)
        }
    }
}
