/*
 * Builds and registers notification channels for message sync and uploads, and starts refreshes of
 * the local, server and music channel sets. Refresh, pre-refresh and mute checks first test
 * areChannelsSupported, so below Android O they do nothing and no channel reads as muted. The
 * build and create methods do no such test and are marked for O.
 */
package com.vk.pushes

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.vk.core.util.AppContextHolder
import com.vk.music.notifications.MusicNotificationManager
import com.vk.pushes.a.NotificationHelper
import com.dalsaza.lite.R

@SuppressLint("CheckResult")
object NotificationChannelsController {
    /**
     * Low importance lets the sync-sending channel show without sound.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun buildSyncMsgSendChannel(context: Context): NotificationChannel {
        return NotificationChannel(
            "sync_msg_send_channel",
            context.getString(R.string.sync_messages_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
    }

    /**
     * reCreate picks low importance instead of default; for example createUploadsGroupChannel(ctx)
     * with its default false yields IMPORTANCE_DEFAULT.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun buildUploadsGroupChannel(context: Context, reCreate: Boolean): NotificationChannel {
        return NotificationChannel(
            "uploads_group",
            context.getString(R.string.uploads_notification_channel_name),
            if (reCreate) NotificationManager.IMPORTANCE_LOW else NotificationManager.IMPORTANCE_DEFAULT
        )
    }

    fun refreshChannels() {
        if (!areChannelsSupported()) return

        NotificationChannelsLocal.refresh()
        NotificationChannelsServer.refresh()

        MusicNotificationManager.refreshMusicNotificationChannels(AppContextHolder.context)
    }

    /**
     * Pre-refresh at sign-in passes the given access token and secret only to the server set,
     * while the local and music sets get neither.
     */
    fun refreshChannelsForAuth(accessToken: String, secret: String) {
        if (!areChannelsSupported()) return

        NotificationChannelsLocal.prerefresh()
        NotificationChannelsServer.prerefresh(accessToken, secret)

        MusicNotificationManager.prerefresh(AppContextHolder.context)
    }

    fun isChannelMuted(channelName: String): Boolean {
        if (!areChannelsSupported()) return false

        val channel = NotificationHelper.getNotificationManager(AppContextHolder.context).getNotificationChannel(channelName)
        // Muted means the channel exists with IMPORTANCE_NONE; a channel that was never created
        // reads as not muted.
        return channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE
    }

    /**
     * Both null and empty ids fall back to "default"; for example "" yields "default" and "x"
     * yields "x".
     */
    fun channelIdOrDefault(id: String?): String {
        return if (TextUtils.isEmpty(id)) "default" else id as String
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createSyncMsgChannel(context: Context) {
        NotificationHelper.getNotificationManager(context).createNotificationChannel(buildSyncMsgSendChannel(context))
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createUploadsGroupChannel(context: Context, reCreate: Boolean = false) {
        NotificationHelper.getNotificationManager(context)
            .createNotificationChannel(buildUploadsGroupChannel(context, reCreate))
    }

    fun areChannelsSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
