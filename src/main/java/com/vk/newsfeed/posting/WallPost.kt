package com.vk.newsfeed.posting

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * wall.post: a post on the owner's wall with its text, attachments ("photo{owner}_{id}", comma
 * separated), poster background (0: none), for friends only or not, and the moment to publish it
 * (seconds; 0: now). Gives the new post's id.
 */
class WallPost(ownerId: Int, message: String, attachments: String, posterBackgroundId: Int, friendsOnly: Boolean, publishDate: Long) :
    ApiRequest<Int>("wall.post") {
    init {
        param("owner_id", ownerId)
        param("message", message)
        if (attachments.isNotEmpty()) param("attachments", attachments)
        if (posterBackgroundId != 0) param("poster_bkg_id", posterBackgroundId)
        if (friendsOnly) param("friends_only", 1)
        if (publishDate != 0L) param("publish_date", publishDate.toString())
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("post_id")
}
