/*
 * Keeps state for the headset-plug music suggestion: a count of open video, live, game, story and
 * audio-player screens, plus whether the general settings and music screens are active. register
 * wires up a headset-plug receiver, the activity lifecycle hook and an app state listener, and the
 * receiver and the listener share one model. Screens must report each activation and each
 * deactivation through updateState so that the count stays balanced.
 */
package com.vk.music.notifications.headset

import android.app.Application
import android.content.IntentFilter
import com.vk.common.AppStateTracker
import com.vk.core.fragments.FragmentImpl
import com.vk.music.fragment.AudioPlayerFragment
import com.vk.music.fragment.MusicFragment
import com.vk.music.notifications.inapp.InAppNotificationManager1
import com.vk.stories.CreateStoryActivity
import com.vk.video.VideoActivity
import com.dalsaza.lite.VKActivity
import com.dalsaza.lite.activities.VideoEmbedPlayerActivity
import com.dalsaza.lite.activities.YouTubeVideoPlayerActivity
import com.dalsaza.lite.fragments.HtmlGameFragment
import com.dalsaza.lite.fragments.SettingsGeneralFragment
import com.dalsaza.lite.fragments.lives.LivesTabsFragment
import com.dalsaza.lite.fragments.videos.AbsVideoListFragment
import com.dalsaza.lite.fragments.videos.VideosFragment
import com.dalsaza.lite.live.LivePlayerActivity

object HeadsetNotificationManager3 {
    /**
     * Not clamped: more deactivations than activations make it negative, which isSessionActive
     * still reports as active.
     */
    private var sessionCount = 0
    private var settingsGeneralEnabled = false
    private var musicFragmentVisible = false

    @JvmStatic
    fun register(application: Application) {
        // One model instance is shared by the plug receiver and the app state listener.
        val model = SuggestPlayMusicNotificationModel1(application)
        application.registerReceiver(HeadsetNotificationManager1(model),
            IntentFilter("android.intent.action.HEADSET_PLUG"))
        application.registerActivityLifecycleCallbacks(HeadsetNotificationManager())
        AppStateTracker.addListener(HeadsetNotificationManager2(model))
    }

    @JvmStatic
    fun updateState(isActive: Boolean, activityClass: Class<out VKActivity>, fragmentClass: Class<out FragmentImpl>?) {
        // These two flags follow their screens whether or not the screen counts toward the
        // session.
        if (fragmentClass == SettingsGeneralFragment::class.java) {
            settingsGeneralEnabled = isActive
        }
        if (fragmentClass == MusicFragment::class.java) {
            musicFragmentVisible = isActive
        }
        // Example: VideosFragment becoming active moves the count from 0 to 1, and its later
        // inactive report moves it back to 0; an unlisted activity with a null fragment changes
        // nothing.
        val suggestAction = isSuggestActivity(activityClass) || isSuggestFragment(fragmentClass)
        if (suggestAction) {
            if (isActive) {
                increaseSessionCount()
            } else {
                decreaseSessionCount()
            }
        }
    }

    /**
     * A null fragment class never matches. Subclasses match only for AbsVideoListFragment, and the
     * others need the exact class.
     */
    private fun isSuggestFragment(fragment: Class<out FragmentImpl>?) =
            fragment?.let {
                // Matches AbsVideoListFragment itself or any class that extends it.
                AbsVideoListFragment::class.java.isAssignableFrom(it) ||
                        it == HtmlGameFragment::class.java ||
                        it == LivesTabsFragment::class.java ||
                        it == AudioPlayerFragment::class.java ||
                        it == VideosFragment::class.java
            } ?: false

    private fun isSuggestActivity(activity: Class<out VKActivity>) =
            activity == LivePlayerActivity::class.java ||
                    activity == CreateStoryActivity::class.java ||
                    activity == YouTubeVideoPlayerActivity::class.java ||
                    activity == VideoEmbedPlayerActivity::class.java ||
                    activity == VideoActivity::class.java

    @JvmStatic
    fun increaseSessionCount() {
        sessionCount += 1
    }

    @JvmStatic
    fun decreaseSessionCount() {
        sessionCount -= 1
    }

    @JvmStatic
    fun isSessionActive() = sessionCount != 0

    @JvmStatic
    fun showSuggestNotification() {
        // A new notification instance is shown each time, and hiding goes by class, so hiding
        // removes whichever instance is shown.
        InAppNotificationManager1.show(SuggestPlayMusicNotification())
    }

    @JvmStatic
    fun hideSuggestNotification() {
        InAppNotificationManager1.hide(SuggestPlayMusicNotification::class.java)
    }

    fun isSettingsGeneralEnabled() = settingsGeneralEnabled

    fun isMusicFragmentVisible() = musicFragmentVisible
}
