package com.vk.pushes.a

import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

/**
 * The app's system notifications.
 */
object NotificationHelper {
    /** Whether the user lets the app show notifications (the system's setting for the app). */
    fun isSystemNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    private val notifications = HashMap<Int, NotificationCompat.Builder>()

    fun getNotificationManager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Keeps the notification that [showNotification] shows under the id. */
    fun setNotification(id: Int, builder: NotificationCompat.Builder) = synchronized(notifications) {
        notifications[id] = builder
    }

    /** Shows (or shows again) the notification kept under the id. */
    fun showNotification(context: Context, id: Int) {
        val builder = synchronized(notifications) { notifications[id] } ?: return
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    /** Called after each push notification is posted (or failed to post); nothing in the app acts on it. */
    fun onNotificationShown() {
    }
}
