package com.vk.im.engine.models.chats

import com.vk.im.engine.models.dialogs.Dialog

/** A chat and the link that lets others join it. */
data class ChatInviteLink(val dialog: Dialog, val link: String)
