package com.dalsaza.lite.api.friends

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest

/** The user's friends, with their photos. */
class FriendsGet : ListAPIRequest<UserProfile>("friends.get", UserProfile.PARSER) {
    init {
        param("fields", "photo_100")
    }
}
