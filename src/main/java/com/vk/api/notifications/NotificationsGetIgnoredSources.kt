package com.vk.api.notifications

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest

/**
 * A page of the sources whose notifications the user hides; count 0 asks only for their number
 * (the list's total).
 */
class NotificationsGetIgnoredSources(offset: Int, count: Int) : ListAPIRequest<UserProfile>("notifications.getIgnoredSources", UserProfile.PARSER) {
    init {
        param("offset", offset)
        param("count", count)
        param("fields", "photo_100")
    }
}
