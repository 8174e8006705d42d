package com.vk.music.fragment.modernactions.track

import android.os.Bundle
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.a.MusicStatsRefer
import com.vk.music.engine.MusicTrackModel

/** The model behind a track's action sheet: the track actions, where the sheet was opened from, and the similar tracks. */
interface MusicTrackBottomSheetModel : MusicTrackModel {
    fun getRefer(): String

    /** The playlist the track was shown in, if any. */
    fun getPlaylist(): Playlist?

    /** Plays the tracks the server recommends after musicTrack. */
    fun loadRecommendations(musicTrack: MusicTrack, refer: MusicStatsRefer)

    fun saveState(): Bundle

    fun restoreState(state: Bundle)

    fun resume()

    fun release()
}
