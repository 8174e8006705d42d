/*
 * Sends fave.setTags naming the bookmark by type, owner and id, with the tag ids joined by commas
 * through FaveTagIdMapper.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import org.json.JSONObject

/** Gives a bookmark exactly these tags; true when the server answers 1. */
class FaveSetTags(type: FaveType, ownerId: Int, id: Int, tags: List<FaveTag>) : ApiRequest<Boolean>("fave.setTags") {

    init {
        param("item_type", type.serverName)
        param("item_owner_id", ownerId)
        param("item_id", id)
        // An empty tag list sends an empty tag_ids value.
        param("tag_ids", tags.joinToString(",", transform = FaveTagIdMapper))
    }

    override fun parse(r: JSONObject) = r.getInt("response") == 1
}
