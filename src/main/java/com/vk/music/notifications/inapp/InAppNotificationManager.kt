/*
 * Wraps one InAppNotification in a Dialog built from the notification's theme, content view,
 * gravity and window settings, ready to show or dismiss.
 */
package com.vk.music.notifications.inapp

import android.app.Activity
import android.app.Dialog

/**
 * Shows one notification over an activity.
 */
class InAppNotificationManager(activity: Activity, private val notification: InAppNotification) {
    private val dialog = Dialog(activity, notification.getTheme())

    init {
        dialog.setContentView(notification.createView(activity))
        // The gravity is set before configureWindow runs, so the notification's own window
        // settings come last.
        dialog.window?.let {
            it.setGravity(notification.getGravity())
            notification.configureWindow(it)
        }
    }

    fun getNotification() = notification

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
