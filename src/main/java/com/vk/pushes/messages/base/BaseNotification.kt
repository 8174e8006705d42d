/*
 * Holds the shared show logic for notifications. Subclasses supply the tag, the id and the built
 * Notification. The show method posts it through the NotificationManager and logs any failure.
 */
package com.vk.pushes.messages.base

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.vk.core.util.Prefs
import com.vk.extensions.isNotNullOrEmpty
import com.vk.pushes.a.NotificationHelper
import com.dalsaza.lite.utils.L

/**
 * Базовый класс для уведомлений
 */
abstract class BaseNotification {

    protected abstract val tag: String?
    protected abstract val notificationId: Int

    fun show(context: Context) {
        show(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    }

    open fun show(notificationManager: NotificationManager) {
        try {
            val notification = createNotification()
            // A non-empty tag posts under tag plus id, so a tagged notification and an untagged
            // one with the same id stay separate.
            if (tag.isNotNullOrEmpty()) notificationManager.notify(tag, notificationId, notification)
            else notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            L.e("Notification notify exception", e)
        }
        // Runs after the try block, so it is reached even when building or posting failed.
        NotificationHelper.onNotificationShown()
    }

    protected abstract fun createNotification(): Notification

    companion object {
        /**
         * Read from Prefs on every access rather than cached.
         */
        val NOTIFICATION_FLAG
            get() = Prefs.getNotificationRequestCode()
    }

}
