package com.dalsaza.lite.api.groups

import com.dalsaza.lite.api.models.Group
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The community groupId; the list is empty when there is none.
 */
class GroupsGetById(groupId: Int) : ApiRequest<List<Group>>("groups.getById") {

    init {
        param("group_ids", groupId)
    }

    override fun parse(r: JSONObject): List<Group> {
        val items = r.getJSONArray("response")
        return (0 until items.length()).map { Group(items.getJSONObject(it)) }
    }
}
