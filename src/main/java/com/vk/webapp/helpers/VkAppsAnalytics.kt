/*
 * Sends mini app statistics events, each tagged with the screen's app id.
 */
package com.vk.webapp.helpers

import com.dalsaza.lite.data.Analytics

/**
 * The statistics events of one mini app's screen.
 */
class VkAppsAnalytics(private val appId: Int) {

    /** Logs vk_apps_<event> with the action taken. */
    fun trackEvent(event: String, action: String) = Event(this, "vk_apps_$event", action).send()

    open class Event(private val analytics: VkAppsAnalytics, private val name: String, private val action: String) {

        // Gives app_id and action; because the class is open, a subclass can add more pairs here.
        open fun buildParams(): MutableMap<String, String> =
            mutableMapOf("app_id" to analytics.appId.toString(), "action" to action)

        fun send() {
            val event = Analytics.track(name)
            // Each pair is put on the tracked event, and the event is committed once.
            buildParams().forEach { (key, value) -> event.put(key, value) }
            event.commit()
        }
    }
}
