package com.dalsaza.lite

import android.content.Context
import com.vk.core.preference.Preference
import com.vk.pushes.a.NotificationHelper

/**
 * Which kinds of notifications the user wants.
 */
object NotificationUtils {

    enum class Type { PrivateMessages, ChatMessages }

    /** On unless the user turned the kind off ("notifications_<Type>" setting) or the system blocks the app's notifications. */
    fun areNotificationsEnabled(context: Context, type: Type): Boolean =
        Preference.getDefaultPrefs().getBoolean("notifications_" + type.name, true) && NotificationHelper.isSystemNotificationsEnabled(context)
}
