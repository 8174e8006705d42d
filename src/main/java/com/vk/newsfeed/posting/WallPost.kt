package com.vk.newsfeed.posting

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * wall.post: a post on the owner's wall with its text, attachments ("photo{owner}_{id}", comma
 * separated) and poster background (0: none). Gives the new post's id.
 */
class WallPost(ownerId: Int, message: String, attachments: String, posterBackgroundId: Int) : ApiRequest<Int>("wall.post") {
    init {
        param("owner_id", ownerId)
        param("message", message)
        if (attachments.isNotEmpty()) param("attachments", attachments)
        if (posterBackgroundId != 0) param("poster_bkg_id", posterBackgroundId)
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("post_id")
}
