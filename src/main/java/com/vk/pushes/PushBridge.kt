package com.vk.pushes

import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.util.AppContextHolder
import com.vk.pushes.a.NotificationHelper

/**
 * What the push service asks of the app.
 */
class PushBridge {
    /** Pushes are shown while a user is signed in and the system lets the app notify. */
    fun isEnabled(): Boolean =
        VKAccountManager.getCurrent().isAuthorized && NotificationHelper.isSystemNotificationsEnabled(AppContextHolder.context)

    companion object {
        private val instance = PushBridge()

        fun getInstance() = instance
    }
}
