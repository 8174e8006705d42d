package com.vk.api.status

import com.dalsaza.lite.api.ResultlessAPIRequest

/**
 * Sets the status of the current user, or of the community groupId when it is not 0.
 */
class StatusSet(text: String, groupId: Int) : ResultlessAPIRequest("status.set") {

    init {
        param("text", text)
        if (groupId != 0) {
            param("group_id", groupId)
        }
    }
}
