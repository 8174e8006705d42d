/*
 * Fetches a page of a post's comments in extended form and pairs each comment with its author from
 * the profiles and groups sent with it.
 */
package com.vk.api.wall

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.Owner
import com.vk.wall.Comment
import org.json.JSONObject

/**
 * A page of a post's comments (oldest first), each with its author.
 */
class WallGetComments(ownerId: Int, postId: Int, offset: Int, count: Int) : ApiRequest<VKList<Comment>>("wall.getComments") {

    init {
        param("owner_id", ownerId)
        param("post_id", postId)
        param("offset", offset)
        param("count", count)
        param("extended", 1)
    }

    override fun parse(r: JSONObject): VKList<Comment> {
        val response = r.getJSONObject("response")
        val owners = HashMap<Int, Owner>()
        response.optJSONArray("profiles")?.let { a -> for (i in 0 until a.length()) Owner.fromProfile(a.getJSONObject(i)).let { owners[it.id] = it } }
        response.optJSONArray("groups")?.let { a -> for (i in 0 until a.length()) Owner.fromGroup(a.getJSONObject(i)).let { owners[it.id] = it } }
        val result = VKList<Comment>()
        // total is the answer's full comment count, not the page size, and 0 when absent.
        result.total = response.optInt("count")
        // items must be present or this throws, while missing profiles or groups only leave
        // authors null.
        val items = response.getJSONArray("items")
        for (i in 0 until items.length()) {
            val json = items.getJSONObject(i)
            // There is no owner_id fallback here: a comment without from_id looks up id 0, and an
            // author not in the map is null.
            result.add(Comment(json.optInt("id"), owners[json.optInt("from_id")], json.optString("text")))
        }
        return result
    }
}
