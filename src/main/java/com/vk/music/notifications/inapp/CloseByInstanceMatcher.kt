/*
 * Predicate that is true only when the manager's current notification equals the given
 * notification.
 */
package com.vk.music.notifications.inapp

internal class CloseByInstanceMatcher(private val inAppNotification: InAppNotification) :
    (InAppNotificationManager) -> Boolean {
  override fun invoke(manager: InAppNotificationManager) = manager.getNotification() == inAppNotification
}
