package com.vk.im.ui.bridges

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.common.links.LinkProcessor
import com.vk.im.ui.components.chat_invite.accept.ChatInviteAccept
import com.vk.im.ui.fragments.DialogsFragment
import com.vk.navigation.Navigator

/** What the messaging screens ask of the rest of the app: its screens and the links of a text. */
interface ImBridge {
    fun intents(): ImIntents
    fun openUrl(context: Context, url: String)
    fun openEmail(context: Context, email: String)
    fun openHashtag(context: Context, hashtag: String)
    fun openPhone(context: Context, phone: String)

    /** The app's answers: a chat invite link asks to join its chat, other links go to the app's link processor, e-mails and phones to the system. */
    open class Stub : ImBridge {
        override fun intents() = ImIntents()
        override fun openUrl(context: Context, url: String) {
            if (ChatInviteAccept.isInviteLink(url)) ChatInviteAccept(ImEngineProvider.getInstance()).open(context, url)
            else LinkProcessor.open(context, url)
        }

        override fun openEmail(context: Context, email: String) {
            LinkProcessor.open(context, "mailto:$email")
        }

        override fun openHashtag(context: Context, hashtag: String) {
            LinkProcessor.open(context, "/feed?section=search&q=" + Uri.encode(hashtag))
        }

        override fun openPhone(context: Context, phone: String) {
            LinkProcessor.open(context, "tel:$phone")
        }
    }

    companion object {
        @JvmStatic
        fun get(): ImBridge = ImBridges.instance().imBridge()
    }
}

/** The intents of the app's messaging screens. */
class ImIntents {
    fun createMessagesIntent(context: Context): Intent = Navigator(DialogsFragment::class.java).intent(context)
}

/** Opens the page of a user or community. */
open class UsersBridge {
    fun openProfile(context: Context, id: Int) {
        com.vk.profile.ui.BaseProfileFragment.ProfileOpener(id).open(context)
    }
}

/** The bridges the messaging screens reach the app through. */
class ImBridges private constructor() {
    private val imBridge: ImBridge = ImBridge.Stub()
    private val usersBridge = UsersBridge()

    fun imBridge() = imBridge

    fun usersBridge() = usersBridge

    companion object {
        private val instance = ImBridges()

        @JvmStatic
        fun instance() = instance
    }
}
