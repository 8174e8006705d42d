package com.vk.pushes

import android.annotation.TargetApi
import android.os.Build
import com.vk.core.util.AppContextHolder
import com.vk.pushes.a.NotificationHelper

/**
 * The notification channels the app makes for its own work: message sending and uploads.
 */
@TargetApi(Build.VERSION_CODES.O)
object NotificationChannelsLocal {
    fun refresh() {
        NotificationChannelsController.createSyncMsgChannel(AppContextHolder.context)
        NotificationChannelsController.createUploadsGroupChannel(AppContextHolder.context)
    }

    /** Drops them, so that refresh makes them anew. */
    fun prerefresh() {
        val manager = NotificationHelper.getNotificationManager(AppContextHolder.context)
        manager.deleteNotificationChannel("sync_msg_send_channel")
        manager.deleteNotificationChannel("uploads_group")
    }
}
