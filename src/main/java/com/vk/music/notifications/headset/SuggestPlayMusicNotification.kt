/*
 * A heads-up notification whose view is a padded text. A tap closes it and opens the music screen.
 */
package com.vk.music.notifications.headset

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.music.fragment.MusicFragment
import com.vk.music.notifications.inapp.HeadsUpNotification
import com.vk.music.notifications.inapp.InAppNotificationManager1

/**
 * "Play music?" at the top of the screen; a tap opens the user's music.
 */
class SuggestPlayMusicNotification : HeadsUpNotification() {
    override fun createView(context: Context): View = TextView(context).apply {
        setText(R.string.music_headset_suggestion)
        setPadding(32, 32, 32, 32)
        setOnClickListener {
            // Hides this very instance through InAppNotificationManager1, which dismisses its
            // dialog, and then opens MusicFragment with default settings.
            InAppNotificationManager1.hide(this@SuggestPlayMusicNotification)
            MusicFragment.MusicFragmentBuilder().withDefaults().show(it.context)
        }
    }
}
