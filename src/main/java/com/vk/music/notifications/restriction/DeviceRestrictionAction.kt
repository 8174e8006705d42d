package com.vk.music.notifications.restriction

/**
 * Action that does nothing.
 */
internal object DeviceRestrictionAction : (() -> Unit) {
  /**
   * Empty body, so invoking it has no effect. It fits any required no-argument callback.
   */
  override fun invoke() {}
}
