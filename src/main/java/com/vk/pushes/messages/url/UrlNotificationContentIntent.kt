/*
 * Builds the tap action for a URL notification. The object can be called as a function, and each
 * call builds a PushOpenActivity intent from the notification's push id, type, stat, URL and
 * external flag, then wraps it in an activity PendingIntent.
 */
package com.vk.pushes.messages.url

import android.app.PendingIntent
import android.content.Context
import com.vk.pushes.PushOpenActivity
import com.vk.pushes.messages.base.BaseNotification

internal class UrlNotificationContentIntent(private val notification: UrlNotification, private val ctx: Context)
    : () -> PendingIntent {

    override fun invoke(): PendingIntent {
        return createContentIntent()
    }

    fun createContentIntent(): PendingIntent {
        val contentIntent = PushOpenActivity.createIntent(ctx,
                notification.pushId,
                notification.container["type"],
                notification.container["stat"],
                notification.container.url,
                notification.container.isExternalUrl
        )
        // The action and the request code both use NOTIFICATION_FLAG. With FLAG_UPDATE_CURRENT, a
        // later call that matches an existing PendingIntent updates that intent's extras instead
        // of creating a new one.
        contentIntent.action = BaseNotification.NOTIFICATION_FLAG.toString()
        return PendingIntent.getActivity(
                ctx,
                BaseNotification.NOTIFICATION_FLAG,
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

}
