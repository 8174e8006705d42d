package com.dalsaza.lite.api.apps

import com.dalsaza.lite.api.ResultlessAPIRequest

/**
 * Hides a notification card of the feed; with block, every later card of its source is hidden
 * too.
 */
class HideNotificationRequest(block: Boolean, notificationId: Int) : ResultlessAPIRequest("apps.hideNotification") {
    init {
        param("notification_id", notificationId)
        param("block", if (block) 1 else 0)
    }
}
