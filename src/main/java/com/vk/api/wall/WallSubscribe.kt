package com.vk.api.wall

import com.dalsaza.lite.api.ResultlessAPIRequest

/**
 * Turns on (wall.subscribe) or off (wall.unsubscribe) the notifications of an owner's new posts.
 */
class WallSubscribe(ownerId: Int, subscribe: Boolean) : ResultlessAPIRequest(if (subscribe) "wall.subscribe" else "wall.unsubscribe") {
    init {
        param("owner_id", ownerId)
    }
}
