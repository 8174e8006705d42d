/*
 * Fetches a page of a wall in extended form, builds an id-to-owner map from the profiles and
 * groups sent with it, and turns each item into a post whose author is looked up in that map.
 */
package com.vk.api.wall

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONObject

/**
 * A page of an owner's wall (newest first), each post with its author.
 */
class WallGet(ownerId: Int, offset: Int, count: Int) : ApiRequest<VKList<NewsEntry>>("wall.get") {

    init {
        param("owner_id", ownerId)
        param("offset", offset)
        param("count", count)
        // extended asks for the profiles and groups that the author lookup below reads.
        param("extended", 1)
    }

    override fun parse(r: JSONObject): VKList<NewsEntry> {
        val response = r.getJSONObject("response")
        val owners = HashMap<Int, Owner>()
        response.optJSONArray("profiles")?.let { a -> for (i in 0 until a.length()) Owner.fromProfile(a.getJSONObject(i)).let { owners[it.id] = it } }
        response.optJSONArray("groups")?.let { a -> for (i in 0 until a.length()) Owner.fromGroup(a.getJSONObject(i)).let { owners[it.id] = it } }
        val result = VKList<NewsEntry>()
        // total is the answer's full count, not the page size, and 0 when absent.
        result.total = response.optInt("count")
        val items = response.getJSONArray("items")
        for (i in 0 until items.length()) {
            val json = items.getJSONObject(i)
            // The author is looked up by from_id, or by owner_id when from_id is absent; an id
            // missing from the map gives a null author. Attachments start empty, and likes default
            // to 0.
            result.add(Post(json.optInt("owner_id"), json.optInt("id"), json.optString("text"), owners[json.optInt("from_id", json.optInt("owner_id"))],
                    ArrayList(), json.optJSONObject("likes")?.optInt("count") ?: 0))
        }
        return result
    }
}
