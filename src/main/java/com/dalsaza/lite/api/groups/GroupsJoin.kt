package com.dalsaza.lite.api.groups

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Joins the community groupId; notSure answers an event's invitation with "maybe".
 */
class GroupsJoin(groupId: Int, notSure: Boolean) : ApiRequest<Boolean>("groups.join") {

    init {
        param("group_id", groupId)
        if (notSure) param("not_sure", 1)
    }

    override fun parse(r: JSONObject) = r.getInt("response") == 1
}
