package com.vk.api.wall

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Adds a comment to a post (its text, or a sticker when stickerId is not 0; attachments such as
 * "photo1_2", when given); answers the new comment's id.
 */
class WallCreateComment(ownerId: Int, postId: Int, message: String, stickerId: Int = 0, attachments: String? = null) : ApiRequest<Int>("wall.createComment") {

    init {
        param("owner_id", ownerId)
        param("post_id", postId)
        param("message", message)
        if (stickerId != 0) param("sticker_id", stickerId)
        if (attachments != null) param("attachments", attachments)
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("comment_id")
}
