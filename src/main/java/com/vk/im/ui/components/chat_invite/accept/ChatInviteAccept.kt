/*
 * Joins a chat by invite link once the user confirms in a popup. The join command runs off the
 * main thread, and then the joined chat opens or the failure is shown as a toast.
 */
package com.vk.im.ui.components.chat_invite.accept

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.chats.ChatJoinByLinkCmd
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.fragments.ChatFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Accepting a chat invite link: asks whether to join; once joined, the chat opens. */
class ChatInviteAccept(private val engine: ImEngine) {
    fun open(context: Context, link: String) {
        PopupVc(context).dialogs().showJoinByLink {
            // The command runs only inside the confirm action; its result is a pair whose first
            // and second values go unchanged to ChatFragment.Builder.
            Single.fromCallable { engine.execute(this, ChatJoinByLinkCmd(link)) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ChatFragment.Builder(it.first, it.second).open(context) },
                            { Toast.makeText(context, context.getString(R.string.vkim_error, it.message), Toast.LENGTH_SHORT).show() })
        }
    }

    companion object {
        /** A chat invite link: its path starts with "join". */
        @JvmStatic
        fun isInviteLink(url: String) = Uri.parse(url).pathSegments.firstOrNull() == "join"
    }
}
