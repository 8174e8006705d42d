package com.vk.music.utils

import android.content.Context
import com.dalsaza.lite.R
import com.vk.dto.music.MusicTrack

/** The texts of a podcast episode. */
object PodcastFormatter {

    /** The episode's length in minutes (at least 1). */
    fun formatTotalInfo(context: Context, track: MusicTrack): CharSequence =
        context.getString(R.string.podcast_minutes, maxOf(1, (track.duration + 30) / 60))
}
