package com.vk.music.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.vk.pushes.a.NotificationHelper
import com.dalsaza.lite.R

/**
 * The notification channel of the music player.
 */
@TargetApi(Build.VERSION_CODES.O)
object MusicNotificationManager {
    fun refreshMusicNotificationChannels(context: Context) {
        NotificationHelper.getNotificationManager(context).createNotificationChannel(
            NotificationChannel("music", context.getString(R.string.music_notification_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
    }

    fun prerefresh(context: Context) {
        NotificationHelper.getNotificationManager(context).deleteNotificationChannel("music")
    }
}
