package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/**
 * A chat's title, its member count and up to four members shown for it; from the server also whether the
 * user may change its title and photo, whether it is a channel, its owner (a group's is negative) and its photo's address.
 */
data class ChatSettings(val title: String, val membersCount: Int, val previewMemberIds: List<Member>,
                        val canChangeInfo: Boolean = false, val isChannel: Boolean = false, val ownerId: Int = 0,
                        val photo: String? = null)
