package com.vk.api.wall

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest

/**
 * A page of the sources whose new posts the user is notified of; count 0 asks only for their
 * number (the list's total).
 */
class WallGetSubscriptions(offset: Int, count: Int) : ListAPIRequest<UserProfile>("wall.getSubscriptions", UserProfile.PARSER) {
    init {
        param("offset", offset)
        param("count", count)
        param("fields", "photo_100")
    }
}
