/*
 * Fetches poll backgrounds and keeps only the gradient ones, in the server's order.
 */
package com.vk.api.polls

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.PollGradient
import org.json.JSONObject

/** The gradient backgrounds a poll can take. */
class PollsGetBackgrounds : ApiRequest<List<PollGradient>>("polls.getBackgrounds") {

    override fun parse(r: JSONObject): List<PollGradient> {
        val items = r.getJSONArray("response")
        // Items of any other type, or with no type, are dropped before PollGradient.parse sees
        // them.
        return (0 until items.length()).map { items.getJSONObject(it) }
            .filter { it.optString("type") == "gradient" }
            .map { PollGradient.parse(it) }
    }
}
