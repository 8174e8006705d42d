package com.vk.api.groups

import com.dalsaza.lite.api.ResultlessAPIRequest

/**
 * Lets the community groupId send messages to the user; key, when given, is the community's tag
 * for where the consent came from.
 */
class GroupsAllowMessages(groupId: Int, key: String?) : ResultlessAPIRequest("messages.allowMessagesFromGroup") {

    init {
        param("group_id", groupId)
        if (key != null) {
            param("key", key)
        }
    }
}
