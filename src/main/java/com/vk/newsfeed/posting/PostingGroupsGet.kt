package com.vk.newsfeed.posting

import com.dalsaza.lite.api.models.Group
import com.vk.api.base.ApiRequest
import com.vk.core.common.VkPaginationList
import com.vk.core.common.VkPaginationList1
import org.json.JSONObject

/**
 * groups.get (filter admin, editor; extended): the communities whose wall the user may post on.
 */
class PostingGroupsGet : ApiRequest<VkPaginationList<Group>>("groups.get") {
    init {
        param("filter", "admin,editor")
        param("extended", 1)
    }

    override fun parse(r: JSONObject): VkPaginationList<Group> = VkPaginationList1.parseList(r.optJSONObject("response"), Group.PARSER)
}
