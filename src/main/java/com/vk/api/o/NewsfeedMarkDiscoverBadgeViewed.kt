package com.vk.api.o

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Tells the server the discover badge was seen; true only for a response of exactly 1.
 */
class NewsfeedMarkDiscoverBadgeViewed : ApiRequest<Boolean>("newsfeed.markDiscoverBadgeViewed") {

    override fun parse(r: JSONObject): Boolean = r.getInt("response") == 1
}
