package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.messages.PinnedMsg

/**
 * A dialog as the server answers it: its id, how far the user read it, how many are unread, how
 * far the other side read, its place in the list (its latest message), its bot keyboard, pinned
 * message, chat settings and bar.
 */
class DialogApiModel @JvmOverloads constructor(val id: Int, private val inRead: Int, val unreadCount: Int, val outReadTill: Int = 0,
                                               val weight: Weight = Weight(0), val keyboard: BotKeyboard? = null,
                                               val pinnedMsg: PinnedMsg? = null, val chatSettings: ChatSettings? = null, val bar: DialogBar? = null) {
    fun inReadTill() = inRead
}
