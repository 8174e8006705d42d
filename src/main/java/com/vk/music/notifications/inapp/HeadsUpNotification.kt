package com.vk.music.notifications.inapp

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Heads-up style: shown at the top, full width, with no dim, so the activity below stays usable.
 * Subclasses only supply the content.
 */
abstract class HeadsUpNotification : com.vk.music.notifications.inapp.InAppNotification() {
  override fun getTheme(): Int {
    return 2131886355
  }

  override fun getGravity(): Int {
    return Gravity.TOP
  }

  override fun configureWindow(window: Window) {
    // Not focusable and not touch modal, so touches outside the notification reach the activity
    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    // Disable background dim of activity content
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

    // Match parent width
    window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
  }

  /**
   * A new heads-up is shown under the REPLACE_ANY_SAME strategy.
   */
  override fun getDisplayingStrategy(): InAppNotification.DisplayingStrategy {
    return InAppNotification.DisplayingStrategy.REPLACE_ANY_SAME
  }

  override fun getNotificationType(): com.vk.music.notifications.inapp.InAppNotification.NotificationType {
    return InAppNotification.NotificationType.HEADS_UP
  }
}
