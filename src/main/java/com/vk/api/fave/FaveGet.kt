/*
 * Sends fave.get with extended data so that profiles and groups come with the items, then builds a
 * FaveGetResult. Owners are indexed by id, each item is turned into its content by parseContent,
 * marked as faved, and paired with its tags.
 */
package com.vk.api.fave

import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.api.base.ApiRequest
import com.vk.dto.articles.Article
import com.vk.dto.common.VideoFile
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import org.json.JSONObject

/**
 * A page of the user's bookmarks, newest first, of one type and tag when given. Items of the
 * kinds the app shows (posts, articles, videos) become FaveItems with their owners; the count is
 * the server's.
 */
class FaveGet(offset: Int, count: Int, tagId: Int?, type: FaveType?) : ApiRequest<FaveGetResult>("fave.get") {

    init {
        param("offset", offset)
        param("count", count)
        param("extended", 1)
        if (tagId != null) param("tag_id", tagId)
        if (type != null) param("item_type", type.serverName)
    }

    override fun parse(r: JSONObject): FaveGetResult {
        val response = r.getJSONObject("response")
        val owners = HashMap<Int, Owner>()
        // Profiles and groups share one map keyed by the id each Owner reports; if a group has the
        // same id as a profile, the group, added later, wins.
        response.optJSONArray("profiles")?.let { a -> for (i in 0 until a.length()) Owner.fromProfile(a.getJSONObject(i)).let { owners[it.id] = it } }
        response.optJSONArray("groups")?.let { a -> for (i in 0 until a.length()) Owner.fromGroup(a.getJSONObject(i)).let { owners[it.id] = it } }
        val items = ArrayList<FaveItem>()
        // Unlike profiles and groups, items must be present, or getJSONArray throws, which
        // execSync reports as an illegal response.
        val array = response.getJSONArray("items")
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            // Items of a type parseContent does not handle are dropped, so the list can be shorter
            // than count.
            val content = parseContent(item, owners) ?: continue
            content.setFaved(true)
            val tags = item.optJSONArray("tags")
            // A missing tags array gives an empty tag list; the !! runs only when the size came
            // from a non-null array.
            items.add(FaveItem(content, List(tags?.length() ?: 0) { FaveTag.parse(tags!!.getJSONObject(it)) }))
        }
        return FaveGetResult(items, response.optInt("count"))
    }

    private fun parseContent(item: JSONObject, owners: Map<Int, Owner>): Favable? {
        val type = item.optString("type")
        // The item's data sits under the key named by its own type, so a missing object of that
        // name drops the item.
        val json = item.optJSONObject(type) ?: return null
        // The owner is looked up by owner_id, which is 0 when absent; no match leaves it null, and
        // videos do not use it.
        val owner = owners[json.optInt("owner_id")]
        return when (type) {
            FaveType.ARTICLE.serverName -> Article.fromJson(json, owner)
            FaveType.POST.serverName -> Post(json.optInt("owner_id"), json.optInt("id"), json.optString("text"), owner,
                    ArrayList(), json.optJSONObject("likes")?.optInt("count") ?: 0)
            FaveType.VIDEO.serverName -> VideoAttachment(VideoFile(json))
            else -> null
        }
    }
}
