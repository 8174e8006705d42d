package com.vk.music.notifications.headset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hears the headset plugged in or out. The state the system repeats on registering is not a change.
 */
internal class HeadsetNotificationManager1(private val model: SuggestPlayMusicNotificationModel1) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!isInitialStickyBroadcast) model.onHeadsetPlugged(intent.getIntExtra("state", 0) == 1)
    }
}
