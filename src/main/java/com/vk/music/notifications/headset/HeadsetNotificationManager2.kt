package com.vk.music.notifications.headset

import android.app.Activity
import com.vk.common.AppStateTracker

/**
 * Takes the suggestion away when the app goes to the background.
 */
internal class HeadsetNotificationManager2(private val model: SuggestPlayMusicNotificationModel1) : AppStateTracker.Listener {
    override fun onAppForeground(activity: Activity) {}

    override fun onAppBackground() = model.onAppBackground()
}
