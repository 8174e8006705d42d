package com.vk.pushes.a

import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.NotificationManagerCompat

/**
 * The app's system notifications.
 */
object NotificationHelper {
    /** Whether the user lets the app show notifications (the system's setting for the app). */
    fun isSystemNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun getNotificationManager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Called after each push notification is posted (or failed to post); nothing waits on it yet. */
    fun onNotificationShown() {
    }
}
