package com.vk.pushes.a

import android.content.Context
import android.support.v4.app.NotificationManagerCompat

/**
 * The app's system notifications.
 */
object NotificationHelper {
    /** Whether the user lets the app show notifications (the system's setting for the app). */
    fun isSystemNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
