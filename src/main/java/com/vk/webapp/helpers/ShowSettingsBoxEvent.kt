/*
 * Adds a settings_box parameter with the given type to the base analytics event's parameters.
 */
package com.vk.webapp.helpers

class ShowSettingsBoxEvent(
  analytics: VkAppsAnalytics,
  private val type: String,
  action: String
) : VkAppsAnalytics.Event(analytics, "vk_apps_show_settings_box", action) {
  override fun buildParams(): MutableMap<String, String> {
    val map = super.buildParams()
    map.put("settings_box", type)
    return map
  }
}
