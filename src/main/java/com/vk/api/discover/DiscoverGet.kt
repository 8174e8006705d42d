/*
 * Requests newsfeed.getDiscover, sending start_from and intent only when they are given, and
 * parses one page. Profiles are indexed by id so that posts can carry their owner, and items with
 * a known template become DiscoverItems. Everything is wrapped in a single container, returned as
 * a one-element list.
 */
package com.vk.api.discover

import com.vk.api.base.ApiRequest
import com.vk.discover.DiscoverItemsContainer
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONObject

/**
 * One page of the discover feed from nextFrom (the first page when null), as one container.
 * Items of a template the app does not know are skipped.
 */
class DiscoverGet(nextFrom: String?, intent: DiscoverIntent?) :
        ApiRequest<List<@JvmSuppressWildcards DiscoverItemsContainer>>("newsfeed.getDiscover") {

    init {
        if (nextFrom != null) param("start_from", nextFrom)
        if (intent != null) param("intent", intent.value)
    }

    override fun parse(r: JSONObject): List<DiscoverItemsContainer> {
        val response = r.getJSONObject("response")
        val owners = HashMap<Int, Owner>()
        // Maps profile id to Owner; a post whose owner is not among the profiles gets a null
        // owner.
        response.optJSONArray("profiles")?.let { for (i in 0 until it.length()) Owner.fromProfile(it.getJSONObject(i)).let { o -> owners[o.id] = o } }
        val items = mutableListOf<DiscoverItem>()
        val array = response.optJSONArray("items")
        for (i in 0 until (array?.length() ?: 0)) {
            val json = array!!.getJSONObject(i)
            val template = DiscoverItem.findTemplate(json.optString("template")) ?: continue
            val post = json.optJSONObject("post")?.let {
                val ownerId = it.getInt("owner_id")
                // Only owner_id, id, text and the likes count are read. A missing likes object
                // gives 0 likes, and the attachment list starts empty.
                Post(ownerId, it.getInt("id"), it.optString("text"), owners[ownerId], ArrayList(),
                        it.optJSONObject("likes")?.optInt("count") ?: 0)
            }
            items.add(DiscoverItem(template, post = post, title = json.optString("title", null),
                    trackCode = json.optString("track_code", null)))
        }
        // With no next_from the container's next value is null; showed defaults to true when
        // absent.
        val container = DiscoverItemsContainer(items, null, response.optString("next_from", null),
                showed = response.optBoolean("showed", true))
        // The total is the server's count, or the number of items read when count is absent; for
        // example, 7 kept items and no count gives 7.
        container.info.total = response.optInt("count", items.size)
        return listOf(container)
    }
}
