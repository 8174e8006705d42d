package com.vk.core.util

import com.vk.core.preference.Preference

/**
 * Small values the app keeps in its default preferences.
 */
object Prefs {
    /**
     * The request code for the next notification's PendingIntent: the stored code, which then
     * moves on by one, so two notifications' intents don't overwrite each other.
     */
    @JvmStatic
    fun getNotificationRequestCode(): Int {
        val prefs = Preference.getDefaultPrefs()
        val code = prefs.getInt("notification_request_code", 0)
        prefs.edit().putInt("notification_request_code", code + 1).apply()
        return code
    }
}
