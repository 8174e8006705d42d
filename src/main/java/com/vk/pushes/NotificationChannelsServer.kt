package com.vk.pushes

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.dalsaza.lite.utils.L
import com.vk.api.notifications.NotificationsGetSettings
import com.vk.core.util.AppContextHolder
import com.vk.core.util.DeviceIdProvider
import com.vk.pushes.a.NotificationHelper

/**
 * One channel for each section of the user's notification settings on the server (its id and
 * title). Needs Android O; NotificationChannelsController checks that first.
 */
@TargetApi(Build.VERSION_CODES.O)
object NotificationChannelsServer {

    /** Asks the server for the settings in the background; SettingsConsumer applies them. */
    fun refresh() {
        NotificationsGetSettings(DeviceIdProvider.getDeviceId(AppContextHolder.context)).toObservable()
            .subscribe(SettingsConsumer, { e -> L.e(e, "notification settings") })
    }

    /** Right after a sign-in; the request goes with the account just saved. */
    fun prerefresh(accessToken: String, secret: String) = refresh()

    fun applySettings(settings: NotificationsGetSettings.SettingsResult) {
        val manager = NotificationHelper.getNotificationManager(AppContextHolder.context)
        for (section in settings.sections) {
            manager.createNotificationChannel(NotificationChannel(section.id, section.title, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
