/*
 * Hides the headset music suggestion whenever any activity pauses;
 * HeadsetNotificationManager3.register installs it for the whole application.
 */
package com.vk.music.notifications.headset

import android.app.Activity
import com.vk.k.ActivityLifecycleListenerAdapter

internal class HeadsetNotificationManager : ActivityLifecycleListenerAdapter() {
    override fun onActivityPaused(activity: Activity) {
        HeadsetNotificationManager3.hideSuggestNotification()
    }
}
