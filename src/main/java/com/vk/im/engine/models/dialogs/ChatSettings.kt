package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/** A chat's title, its member count and up to four members shown for it. */
data class ChatSettings(val title: String, val membersCount: Int, val previewMemberIds: List<Member>)
