package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.dialogs.DialogBar
import com.vk.im.engine.models.messages.PinnedMsg

/**
 * A dialog as the dialogs table holds it: the server's fields, and the local ones (flags and
 * whether they are the server's, the pinned message and whether it is the server's, whether the
 * keyboard is stored, a local name, the storage phase it was written in) and the bar.
 */
data class DialogStorageModel(
        val id: Int,
        val inReadTill: Int,
        val outReadTill: Int,
        val unreadCount: Int,
        val weight: Weight,
        val keyboard: BotKeyboard?,
        val chatSettings: ChatSettings?,
        val msg: PinnedMsg? = null,
        val isOriginalMsg: Boolean = false,
        val flags: Int = 0,
        val isOriginalFlags: Boolean = true,
        val isKeyboardInStorage: Boolean = false,
        val name: String? = null,
        val phase: Int = 0,
        val bar: DialogBar? = null) {

    constructor(d: DialogApiModel) : this(d.id, d.inReadTill(), d.outReadTill, d.unreadCount, d.weight, d.keyboard, d.chatSettings, bar = d.bar)
}
