/*
 * Fetches one page of grouped notifications, with an optional query, a start cursor and a count.
 * The response object is built together with a fromId set by the caller.
 */
package com.vk.api.notifications

import com.vk.api.base.ApiRequest
import com.vk.dto.notifications.NotificationsGetGroupedResponse
import org.json.JSONObject

class NotificationsGetGrouped @JvmOverloads constructor(query: String?, startFrom: String?, count: Int) : ApiRequest<NotificationsGetGroupedResponse>("notifications.getGrouped") {
    /**
     * Stays -1 unless setFromId is called before parse runs; it is passed unchanged to the
     * response.
     */
    private var fromId = -1

    init {
        // A null query is left out entirely, while startFrom is always passed to param, even when
        // null.
        if (query != null) {
            param("query", query)
        }

        param("start_from", startFrom)
        param("count", count)
        param("photo_sizes", 1)
        param("fields", "name,screen_name,photo_50,photo_100,photo_200," + "sex,verified,can_write_private_message")
    }

    fun setFromId(fromId: Int): NotificationsGetGrouped {
        this.fromId = fromId
        return this
    }

    override fun parse(r: JSONObject): NotificationsGetGroupedResponse {
        return NotificationsGetGroupedResponse(r.getJSONObject("response"), fromId)
    }
}
