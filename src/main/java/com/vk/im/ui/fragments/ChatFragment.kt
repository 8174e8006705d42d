/*
 * Builds the chat view in onCreateView from engine-backed components, all keyed by the dialog id
 * in the fragment arguments, and wires them together. The message list's selection feeds the
 * actions header, whose clear callback clears the list's selection, and the pinned panel's detach
 * reaches the header info. Sending runs the send command on the io scheduler and clears the input
 * on success. onDestroyView disposes the subscriptions, destroys the components and saves the
 * input as a draft, so the fields hold views only between these two calls.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.dalsaza.lite.im.ImEngineProvider
import com.dalsaza.lite.ui.WriteBar
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.R
import com.vk.im.ui.components.bot_keyboard.BotKeyboardComponent
import com.vk.im.ui.components.dialog_header.actions.DialogHeaderActionsComponent
import com.vk.im.ui.components.dialog_header.info.DialogHeaderInfoComponent
import com.vk.im.ui.components.dialog_header.info.PinnedMsgDetachHandler
import com.vk.im.ui.components.dialog_pinned_msg.DialogPinnedMsgComponent
import com.vk.im.ui.components.dialog_bar.DialogBarComponent
import com.vk.im.ui.components.msg_list.MsgListComponent
import com.vk.im.ui.components.msg_send.MsgDraft
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.im.engine.commands.requests.MsgRequestChangeStatusCmd
import com.vk.im.ui.components.common.NotifyIdUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.vk.navigation.Navigator

/**
 * The chat screen: the dialog's title (with who types, or a chat's member count; its menu opens
 * the chat's settings; a message request's Accept and Reject) over the dialog's bar, the pinned message's panel and the messages;
 * while messages are selected, their actions' header stands over the title. Below, the text to
 * send; what is written and not sent is kept as the dialog's draft.
 */
class ChatFragment : FragmentImpl() {
    private var component: MsgListComponent? = null
    private var header: DialogHeaderActionsComponent? = null
    private var info: DialogHeaderInfoComponent? = null
    private var input: EditText? = null
    private var draft: Disposable? = null
    private var sending: Disposable? = null
    private var keyboard: BotKeyboardComponent? = null
    private var pinned: DialogPinnedMsgComponent? = null
    private var bar: DialogBarComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments give dialog id 0 and a null title rather than a crash.
        val args = arguments ?: Bundle()
        val dialogId = args.getInt(KEY_DIALOG_ID)
        val view = inflater.inflate(R.layout.vkim_chat, container, false)
        val toolbar: Toolbar = view.findViewById(R.id.vkim_chat_toolbar)
        toolbar.title = args.getString(KEY_TITLE)
        toolbar.menu.add(R.string.vkim_chat_settings).setOnMenuItemClickListener {
            ChatSettingsFragment.Builder(dialogId).open(view.context)
        }
        // A message request's chat offers to accept or reject it; either answer closes the chat.
        if (args.getBoolean(KEY_REQUEST)) for ((title, accept) in listOf(R.string.vkim_request_accept to true, R.string.vkim_request_reject to false)) {
            toolbar.menu.add(title).setOnMenuItemClickListener {
                // The accept flag picks the answer; the command is submitted without waiting for
                // it, and then the activity closes.
                ImEngineProvider.getInstance().submit(MsgRequestChangeStatusCmd(dialogId, accept))
                activity?.finish()
                true
            }
        }
        val info = DialogHeaderInfoComponent(ImEngineProvider.getInstance(), toolbar, dialogId)
        this.info = info
        info.create()
        pinned = DialogPinnedMsgComponent(ImEngineProvider.getInstance(), dialogId).also {
            (view as ViewGroup).addView(it.createView(inflater, view), 1)
            // onDetached is a function value, so the handler's invoke is passed as a bound
            // reference.
            it.onDetached = PinnedMsgDetachHandler(info)::invoke
        }
        // Both the pinned panel and the bar go in at child index 1, so the bar, added second, ends
        // up before the panel in the child order.
        bar = DialogBarComponent(ImEngineProvider.getInstance(), dialogId).also { (view as ViewGroup).addView(it.createView(inflater, view), 1) }
        val component = MsgListComponent(ImEngineProvider.getInstance(), inflater.context, dialogId)
        this.component = component
        val list: FrameLayout = view.findViewById(R.id.vkim_chat_list)
        list.addView(component.createView(inflater, list))
        val header = DialogHeaderActionsComponent(ImEngineProvider.getInstance(), dialogId, view as ViewGroup, view.findViewById(R.id.vkim_chat_actions)) { component.clearSelection() }
        this.header = header
        component.onSelectionChanged = { header.setSelection(it) }
        val input: EditText = view.findViewById(R.id.write_bar_text)
        this.input = input
        // The write bar's callback gets send's Boolean, which is false when the trimmed text is
        // empty.
        view.findViewById<WriteBar>(R.id.vkim_chat_write_bar).setCallback { send(dialogId, input) }
        keyboard = BotKeyboardComponent(ImEngineProvider.getInstance(), dialogId).also { view.addView(it.createView(inflater.context)) }
        // A loaded draft fills the input only if the input is still empty, so text typed before
        // the draft arrives is never overwritten.
        draft = MsgDraft.load(dialogId).observeOn(AndroidSchedulers.mainThread()).subscribe { if (input.length() == 0) input.setText(it.body) }
        return view
    }

    /** Sends the written text (a progress shows if it takes long; cancelling it stops the send); false when there is none. */
    private fun send(dialogId: Int, input: EditText): Boolean {
        val text = input.text.toString().trim()
        if (text.isEmpty()) return false
        // Only the latest send keeps its callbacks, because a new send first disposes the previous
        // subscription.
        sending?.dispose()
        // The engine runs the command inside fromAction on an io thread; the result comes back on
        // the main thread, where success clears the input and an error is shown.
        sending = Completable.fromAction { ImEngineProvider.getInstance().execute(this, MsgSendCmd(dialogId, text)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(`ChatFragment$3`(this))
                .doFinally(`ChatFragment$2`(this))
                .subscribe({ input.setText("") }, { NotifyIdUtils.showError(it) })
        return true
    }

    override fun onDestroyView() {
        sending?.dispose()
        keyboard?.destroy()
        pinned?.destroy()
        bar?.destroy()
        // Draft loading is disposed before the save, so a late draft cannot change the input after
        // it is read.
        draft?.dispose()
        // Saves whatever text is there, even an empty one, under dialog 0 if the arguments are
        // missing.
        input?.let { MsgDraft.save(arguments?.getInt(KEY_DIALOG_ID) ?: 0, it.text.toString()) }
        input = null
        component?.destroy()
        component = null
        header?.destroy()
        header = null
        info?.destroy()
        info = null
        super.onDestroyView()
    }

    /** Opens the chat of the dialog under its title (request: the dialog is a message request). */
    class Builder @JvmOverloads constructor(dialogId: Int, title: String, request: Boolean = false) : Navigator(ChatFragment::class.java) {
        init {
            args.putInt(KEY_DIALOG_ID, dialogId)
            args.putString(KEY_TITLE, title)
            args.putBoolean(KEY_REQUEST, request)
        }
    }

    companion object {
        const val KEY_DIALOG_ID = "dialog_id"
        const val KEY_TITLE = "title"
        const val KEY_REQUEST = "request"

        @JvmStatic
        fun getComponent(fragment: ChatFragment): MsgListComponent = fragment.component!!
    }
}
