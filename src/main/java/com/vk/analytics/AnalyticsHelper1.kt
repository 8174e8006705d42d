/*
 * Callbacks an analytics back end receives; only setUser must be implemented, and the lifecycle
 * hooks default to doing nothing.
 */
package com.vk.analytics

import android.app.Activity

interface AnalyticsHelper1 {
    fun onActivityResumed(activity: Activity) {

    }

    fun setUser(activity: Activity, enableCountlyLogs: Boolean, user: String)

    fun onActivityPaused(activity: Activity) {

    }
}
