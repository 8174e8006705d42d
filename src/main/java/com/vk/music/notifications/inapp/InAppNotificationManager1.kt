/*
 * Keeps a list of the dialogs shown, so they can be found and dismissed later, either by
 * notification class or by instance.
 */
package com.vk.music.notifications.inapp

import com.vk.common.AppStateTracker

/**
 * The notifications shown in the app. A notification is shown only over a resumed activity.
 */
object InAppNotificationManager1 {
    private val shown = ArrayList<InAppNotificationManager>()

    @JvmStatic
    fun show(notification: InAppNotification) {
        // With no current activity, nothing is shown or recorded.
        val activity = AppStateTracker.currentActivity ?: return
        if (notification.getDisplayingStrategy() == InAppNotification.DisplayingStrategy.REPLACE_ANY_SAME) {
            // Under REPLACE_ANY_SAME, shown notifications of this class or any subclass are
            // dismissed first.
            hide(notification.javaClass)
        }
        val manager = InAppNotificationManager(activity, notification)
        shown.add(manager)
        manager.show()
    }

    @JvmStatic
    fun hide(type: Class<out InAppNotification>) = hideWhere { type.isInstance(it.getNotification()) }

    @JvmStatic
    fun hide(notification: InAppNotification) = hideWhere(CloseByInstanceMatcher(notification))

    private fun hideWhere(matcher: (InAppNotificationManager) -> Boolean) {
        // filter makes a copy, so removing from shown during this loop is allowed.
        shown.filter(matcher).forEach {
            shown.remove(it)
            it.dismiss()
        }
    }
}
