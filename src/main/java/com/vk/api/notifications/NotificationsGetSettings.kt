/*
 * Fetches a device's notification settings and turns each section item into a
 * NotificationsSettingsSection. All items share one NotificationsResponseData built from the
 * sections object. The source counts come from the top-level response and read as 0 when absent.
 */
package com.vk.api.notifications

import com.vk.api.base.ApiRequest
import com.vk.dto.notifications.NotificationsResponseData
import com.vk.dto.notifications.settings.NotificationsSettingsSection
import org.json.JSONObject

class NotificationsGetSettings(deviceId: String) : ApiRequest<NotificationsGetSettings.SettingsResult>("execute.getNotificationsSettings") {

    init {
        param("device_id", deviceId)
        param("func_v", 2)
    }

    override fun parse(r: JSONObject): SettingsResult {
        val response = r.getJSONObject("response")
        val json = response.optJSONObject("sections")
        val items = json.optJSONArray("items")
        val data = NotificationsResponseData(json)
        // If items is missing, the !! throws; an empty array yields an empty sections array.
        return SettingsResult(
                items
                        ?.let {
                            // Entries that are not JSON objects arrive at fromJson as null.
                            Array(it.length()) { i -> NotificationsSettingsSection.Companion.fromJson(it.optJSONObject(i), data) }
                        }!!,
                response.optInt("source_count"),
                response.optInt("ignore_source_count"))

    }

    class SettingsResult @JvmOverloads constructor(val sections: Array<NotificationsSettingsSection>, val sourceCount: Int, val ignoreSourceCount: Int)

    /**
     * Fixes the API version to 5.97 for this request.
     */
    override fun getVersion() = "5.97"
}
