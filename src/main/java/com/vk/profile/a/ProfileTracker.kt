package com.vk.profile.a

import com.dalsaza.lite.utils.L

/**
 * Counts what is opened on profile pages (kept in the app's log).
 */
object ProfileTracker {
    fun trackCommunityEntity(uid: Int) {
        L.d("profile", "community entity", uid)
    }
}
