package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.messages.PinnedMsg

/**
 * A dialog as stored: how far the user read the incoming messages (inReadTill), how far the other
 * side read the user's (outReadTill), how many incoming ones are unread, and the server id of its
 * latest stored message (0: none stored), the keyboard a bot gave it (null: none), its pinned
 * message (null: none), whether the pinned message's panel shows, the bar over its chat (null: none) and
 * a chat's settings as the server gave them (null: not a chat; read from storage, only its title, member count and preview).
 */
data class Dialog @JvmOverloads constructor(val id: Int, val inReadTill: Int, val outReadTill: Int, val unreadCount: Int, val lastMsgVkId: Int = 0,
                                                val keyboard: BotKeyboard? = null, val pinnedMsg: PinnedMsg? = null,
                                                val isPinnedMsgVisible: Boolean = false, val bar: DialogBar? = null,
                                                val chatSettings: ChatSettings? = null) {
    val isChannel get() = chatSettings?.isChannel == true

    /** A dialog's history is read from its newest end: no dialog is kept partly loaded. */
    fun isPartiallyLoaded() = false
}
