package com.vk.api.search

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.common.recycler.RecyclerItem
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.dto.discover.search.SearchProfileListItem
import org.json.JSONObject

/**
 * One page of the users and communities found for q: {count, items: [{type: "profile", profile}
 * or {type: "group", group}]}; for an empty q, the recent profiles as one row ({type: "recents",
 * profiles}). Each profile found carries the refer "search_all".
 */
class SearchGetHints(q: String, offset: Int, limit: Int) : ApiRequest<VKList<RecyclerItem>>("search.getHints") {

    init {
        param("q", q)
        param("offset", offset)
        param("limit", limit)
    }

    override fun parse(r: JSONObject): VKList<RecyclerItem> {
        val response = r.getJSONObject("response")
        val list = VKList<RecyclerItem>()
        val items = response.getJSONArray("items")
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            when (item.optString("type")) {
                "profile" -> list.add(SearchProfileItem(UserProfile(item.getJSONObject("profile")), "search_all"))
                "group" -> list.add(SearchProfileItem(UserProfile(Group(item.getJSONObject("group"))), "search_all"))
                "recents" -> {
                    val profiles = item.getJSONArray("profiles")
                    list.add(SearchProfileListItem((0 until profiles.length()).map { UserProfile(profiles.getJSONObject(it)) }))
                }
            }
        }
        list.total = response.optInt("count", list.size)
        return list
    }
}
