package com.vk.api.account

import com.dalsaza.lite.MenuCountersState
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The menu's counters (account.getCounters): the user's photo tags that wait for confirmation
 * ("photos") and the discover badge ("menu_discover_badge"), kept in MenuCountersState.
 */
class AccountGetCounters : ApiRequest<Boolean>("account.getCounters") {

    init {
        param("filter", "photos,menu_discover_badge")
    }

    override fun parse(r: JSONObject): Boolean {
        val counters = r.optJSONObject("response")
        MenuCountersState.setTagsCount(counters?.optInt("photos") ?: 0)
        MenuCountersState.setDiscoverCounter(counters?.optInt("menu_discover_badge") ?: 0)
        return true
    }
}
