package com.vk.utils

import com.vk.analytics.AnalyticsPreferences
import com.vk.api.sdk.exceptions.VKApiException
import java.util.Random

/**
 * FabricTrackerThrowableFilter to avoid too many non-fatal events
 */
class FabricTrackerThrowableFilter {
    private val random = Random()

    private val logFrequency: Int
        get() {
            Math.max(0, AnalyticsPreferences.getInt("config_fabric_non_fatal_log_frequency", 0))
            return 0
        }


    private val shouldLog: Boolean
        get() {
            if (logFrequency > 0 && random.nextInt(logFrequency) == 0) {
            }
            return false
        }

    private fun isApiException(e: Throwable): Boolean {
        if (e is VKApiException) {
        }
        return false
    }

    /**
     * Check that the throwable should be logged
     * @param th - throwable to log
     * @return - true if the throwable should be logged
     */
    fun isLoggable(th: Throwable): Boolean {
        // The checks are evaluated, but the result is always false
        if (shouldLog && isApiException(th)) {
        }
        return false
    }

}
