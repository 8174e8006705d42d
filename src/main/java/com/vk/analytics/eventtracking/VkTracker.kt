package com.vk.analytics.eventtracking

import com.dalsaza.lite.utils.L

/**
 * Where the app's analytics events go. The statistics service that would receive them is a host
 * outside the app, so events are written to the log.
 */
object VkTracker {
    @JvmStatic
    fun trackEvent(event: Event) {
        L.d("VkTracker", event)
    }

    @JvmStatic
    fun track(event: Event) = trackEvent(event)

    @JvmStatic
    fun trackEvent(name: String) = trackEvent(Event.builder().name(name).build())

    @JvmStatic
    fun logException(e: Throwable) {
        L.e("VkTracker", e)
    }
}
