package com.vk.pushes

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.vk.core.util.AppContextHolder
import com.vk.pushes.a.NotificationHelper
import com.dalsaza.lite.R

/**
 * The notification channel of the pushes the server sends ("default", see
 * NotificationChannelsController.channelIdOrDefault).
 */
@TargetApi(Build.VERSION_CODES.O)
object NotificationChannelsServer {
    fun refresh() {
        val context = AppContextHolder.context
        NotificationHelper.getNotificationManager(context).createNotificationChannel(
            NotificationChannel("default", context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    /** Drops the channel before a sign-in, so that refresh makes it anew for the account. */
    fun prerefresh(accessToken: String, secret: String) {
        NotificationHelper.getNotificationManager(AppContextHolder.context).deleteNotificationChannel("default")
    }
}
