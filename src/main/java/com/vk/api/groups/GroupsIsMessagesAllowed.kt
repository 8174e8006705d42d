package com.vk.api.groups

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Whether the community groupId may send messages to the user userId.
 */
class GroupsIsMessagesAllowed(groupId: Int, userId: Int) : ApiRequest<Boolean>("messages.isMessagesFromGroupAllowed") {

    init {
        param("group_id", groupId)
        param("user_id", userId)
    }

    override fun parse(r: JSONObject): Boolean = r.getJSONObject("response").optInt("is_allowed") == 1
}
