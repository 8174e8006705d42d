/*
 * Runs a notification action query; the result is true only when response equals 1.
 */
package com.vk.api.notifications

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class NotificationsAction(query: String) : ApiRequest<Boolean>("notifications.action") {
    init {
        param("query", query)
    }

    override fun parse(r: JSONObject): Boolean {
        return r.getInt("response") == 1
    }
}
