/*
 * Shows, copies, shares and resets a chat's invite link. Every button leads to load, which cancels
 * any request still running, shows a loading text and fetches the link off the main thread. The
 * result goes to consumerAccept, which stores the link for the copy button and opens a share
 * chooser when asked. Copy does nothing until a link has loaded.
 */
package com.vk.im.ui.components.chat_invite.make_link

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.chats.ChatLoadInviteLinkCmd
import com.vk.im.engine.models.chats.ChatInviteLink
import com.vk.im.ui.R
import com.vk.im.ui.utils.ClipboardUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * A chat's invite link: loaded through the engine and shown; copied, shared, or replaced by a new
 * one (the old link stops working).
 */
class ChatMakeLinkComponent(private val engine: ImEngine, private val dialogId: Int) {
    private var linkView: TextView? = null
    private var link: ChatInviteLink? = null
    /**
     * The single request in flight; load replaces it and destroy cancels it.
     */
    private var loading: Disposable? = null

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.vkim_chat_make_link, container, false)
        linkView = view.findViewById(R.id.vkim_chat_link)
        view.findViewById<View>(R.id.vkim_chat_link_copy).setOnClickListener { link?.let { ClipboardUtils.copy(view.context, it.link) } }
        // Sharing fetches the link again without resetting it, then shares the freshly loaded one.
        view.findViewById<View>(R.id.vkim_chat_link_share).setOnClickListener { load(false, true) }
        view.findViewById<View>(R.id.vkim_chat_link_reset).setOnClickListener { load(true, false) }
        load(false, false)
        return view
    }

    private fun load(invalidate: Boolean, share: Boolean) {
        // Disposing first keeps an older answer from overwriting a newer one in the text view.
        loading?.dispose()
        linkView?.setText(R.string.vkim_loading)
        loading = Single.fromCallable { engine.execute(this, ChatLoadInviteLinkCmd(dialogId, invalidate, true, this)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LinkCreatedConsumer(this, share), Consumer { t ->
                    linkView?.let { it.text = it.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName) }
                })
    }

    fun destroy() {
        loading?.dispose()
        // With the view cleared, consumerAccept still records the link but returns before it
        // touches any view.
        linkView = null
    }

    companion object {
        fun consumerAccept(component: ChatMakeLinkComponent, link: ChatInviteLink, shouldShare: Boolean) {
            component.link = link
            val view = component.linkView ?: return
            view.text = link.link
            if (shouldShare) {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.link)
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that need not be an
                // activity.
                view.context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
