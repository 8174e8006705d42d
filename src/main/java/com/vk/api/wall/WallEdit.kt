package com.vk.api.wall

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Gives a post a new text; answers the post's id. */
class WallEdit(ownerId: Int, postId: Int, message: String) : ApiRequest<Int>("wall.edit") {

    init {
        param("owner_id", ownerId)
        param("post_id", postId)
        param("message", message)
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("post_id")
}
