package com.vk.music.utils

import android.content.Context
import com.vk.dto.music.MusicTrack

/** The texts of a track's rows. */
object MusicTrackFormatter {

    /** The title; colorRes is the colour of the title's parts that carry no colour of their own. */
    fun formatTitle(context: Context, track: MusicTrack, colorRes: Int): CharSequence = track.title

    fun formatArtist(track: MusicTrack): CharSequence = track.artist

    /** The artist, then the track's subtitle where it has one. */
    fun formatSubtitle(track: MusicTrack): CharSequence =
        if (track.subtitle.isNullOrEmpty()) track.artist else "${track.artist} · ${track.subtitle}"
}
