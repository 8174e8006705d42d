package com.vk.api.account

import com.dalsaza.lite.MenuCountersState
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The menu's counters (account.getCounters): the user's photo tags that wait for confirmation
 * ("photos") and the discover badge ("menu_discover_badge"), kept in MenuCountersState.
 */
class AccountGetCounters : ApiRequest<Boolean>("account.getCounters") {
    /** The discover counter's changes when asked: one since (the badge marked viewed) makes the answer's count stale. */
    private val discoverChanges = MenuCountersState.getDiscoverChanges()

    init {
        param("filter", "photos,menu_discover_badge")
    }

    override fun parse(r: JSONObject): Boolean {
        val counters = r.optJSONObject("response")
        MenuCountersState.setTagsCount(counters?.optInt("photos") ?: 0)
        MenuCountersState.setDiscoverCounter(counters?.optInt("menu_discover_badge") ?: 0, discoverChanges)
        return true
    }
}
