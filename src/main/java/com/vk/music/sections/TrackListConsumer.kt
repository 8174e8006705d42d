/*
 * Replaces the player's track list with a newly loaded list, but only when the player still holds
 * the tracks the caller expected.
 */
package com.vk.music.sections

import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.data.VKList
import io.reactivex.functions.Consumer

internal class TrackListConsumer<T>(private val expectedTracks: ArrayList<MusicTrack>) :
    Consumer<VKList<MusicTrack>> {

    override fun accept(list: VKList<MusicTrack>) {
        val currentTracks = AudioFacade.getActualTrackList().map { it.track }
        // The sizes must match and every current track must appear in the expected list, so a
        // queue that changed in the meantime is left alone.
        if (expectedTracks.size == currentTracks.size && expectedTracks.containsAll(currentTracks)) {
            AudioFacade.updateTrackList(AppContextHolder.context, list as ArrayList<MusicTrack>)
        }
    }
}
