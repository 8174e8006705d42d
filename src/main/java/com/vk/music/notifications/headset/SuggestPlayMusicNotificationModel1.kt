package com.vk.music.notifications.headset

import android.content.Context
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.PlayerState
import com.vk.common.AppStateTracker

/**
 * Decides when the headset suggestion shows: a headset plugged in while the app is in front, no
 * music plays, and neither the user's music nor a video, live, story, game or player screen is open.
 */
class SuggestPlayMusicNotificationModel1(context: Context) {

    fun onHeadsetPlugged(plugged: Boolean) {
        if (!plugged) {
            HeadsetNotificationManager3.hideSuggestNotification()
        } else if (AppStateTracker.currentActivity != null && !HeadsetNotificationManager3.isSessionActive() &&
                !HeadsetNotificationManager3.isMusicFragmentVisible() && AudioFacade.getPlayerState() != PlayerState.PLAYING) {
            HeadsetNotificationManager3.showSuggestNotification()
        }
    }

    fun onAppBackground() = HeadsetNotificationManager3.hideSuggestNotification()
}
