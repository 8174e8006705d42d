package com.vk.music.notifications.inapp

import android.content.Context
import android.view.View
import android.view.Window

/**
 * A notification shown inside the app, over the current activity, in a window of its own.
 */
abstract class InAppNotification {

    enum class DisplayingStrategy {
        /** A new notification takes the place of a shown one of the same class. */
        REPLACE_ANY_SAME
    }

    enum class NotificationType {
        HEADS_UP
    }

    abstract fun getTheme(): Int

    abstract fun getGravity(): Int

    abstract fun configureWindow(window: Window)

    abstract fun getDisplayingStrategy(): DisplayingStrategy

    abstract fun getNotificationType(): NotificationType

    /** The notification's content. */
    abstract fun createView(context: Context): View
}
