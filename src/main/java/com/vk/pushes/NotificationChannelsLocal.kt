package com.vk.pushes

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.dalsaza.lite.R
import com.vk.core.util.AppContextHolder
import com.vk.pushes.a.NotificationHelper

/**
 * The channels the app itself posts to (the server's own come from NotificationChannelsServer).
 * Needs Android O; NotificationChannelsController checks that first.
 */
@TargetApi(Build.VERSION_CODES.O)
object NotificationChannelsLocal {

    /** Creates the channels; those already there keep the user's choices. */
    fun refresh() {
        val context = AppContextHolder.context
        NotificationHelper.getNotificationManager(context).createNotificationChannel(
            NotificationChannel("default", context.getString(R.string.push_default_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        NotificationChannelsController.createSyncMsgChannel(context)
        NotificationChannelsController.createUploadsGroupChannel(context)
    }

    /** Before a sign-in: the channels are there before the account's first push. */
    fun prerefresh() = refresh()
}
