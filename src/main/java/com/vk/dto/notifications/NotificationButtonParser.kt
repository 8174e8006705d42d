/*
 * Builds a NotificationButton from a JSON object: the label becomes the title, the style is
 * copied, and the action object is parsed against the shared response data.
 */
package com.vk.dto.notifications

import org.json.JSONObject

class NotificationButtonParser {
    fun parse(json: JSONObject, responseData: NotificationsResponseData): NotificationButton {
        val title = json.optString("label")
        val style = json.optString("style")
        val action = NotificationAction.parse(json.optJSONObject("action"), responseData)
        return NotificationButton(title, style, action)
    }
}
