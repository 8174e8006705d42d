package com.vk.music.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.dalsaza.lite.R
import com.vk.pushes.a.NotificationHelper

/**
 * The music player's notification channel (quiet: the player's controls). Needs Android O; the
 * callers check that first.
 */
@TargetApi(Build.VERSION_CODES.O)
object MusicNotificationManager {

    fun refreshMusicNotificationChannels(context: Context) {
        NotificationHelper.getNotificationManager(context).createNotificationChannel(
            NotificationChannel("music", context.getString(R.string.push_music_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
    }

    fun prerefresh(context: Context) = refreshMusicNotificationChannels(context)
}
