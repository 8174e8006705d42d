package com.vk.dto.notifications.settings

import com.vk.dto.notifications.NotificationsResponseData
import org.json.JSONObject

/**
 * A section of the notification settings: its id, title, and the settings it groups, each an id,
 * a title and whether it is on.
 */
class NotificationsSettingsSection(val id: String, val title: String, val settings: List<Setting>) {

    class Setting(val id: String, val title: String, val enabled: Boolean)

    companion object {
        /** Reads a section object: id, title, and "items" ({id, title, enabled}). */
        fun fromJson(json: JSONObject, data: NotificationsResponseData): NotificationsSettingsSection {
            val items = json.optJSONArray("items")
            val settings = (0 until (items?.length() ?: 0)).mapNotNull { items!!.optJSONObject(it) }
                .map { Setting(it.optString("id"), it.optString("title"), it.optBoolean("enabled")) }
            return NotificationsSettingsSection(json.optString("id"), json.optString("title"), settings)
        }
    }
}
