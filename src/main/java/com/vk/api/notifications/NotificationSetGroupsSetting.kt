/*
 * Sends a group's notification switches, serializing the whole name-to-boolean map into one JSON
 * string parameter.
 */
package com.vk.api.notifications

import com.dalsaza.lite.api.ResultlessAPIRequest
import org.json.JSONObject

class NotificationSetGroupsSetting(groupId: Int, map: Map<String, Boolean>) : ResultlessAPIRequest("notifications.setGroupSettings") {
    init {
        param("group_id", groupId)
        param("params", JSONObject(map).toString())
    }
}
