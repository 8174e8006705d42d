/*
 * Hands each received notification settings result to NotificationChannelsServer.applySettings as
 * a success handler.
 */
package com.vk.pushes

import com.vk.api.notifications.NotificationsGetSettings
import io.reactivex.functions.Consumer

object SettingsConsumer : Consumer<NotificationsGetSettings.SettingsResult> {
    override fun accept(settings: NotificationsGetSettings.SettingsResult) {
        NotificationChannelsServer.applySettings(settings)
    }
}
