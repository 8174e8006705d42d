/*
 * Enables one notification setting for a device and category by id, with no parsed result.
 */
package com.vk.api.notifications

import com.dalsaza.lite.api.ResultlessAPIRequest

class NotificationsEnableSettings(deviceId: String, categoryId: String, settingsId: String) : ResultlessAPIRequest("notifications.enableSettings") {
    init {
        param("device_id", deviceId)
        param("category_id", categoryId)
        param("settings_id", settingsId)
    }
}
