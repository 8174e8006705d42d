/*
 * Takes a loaded track list and passes it to AudioFacade.playList, starting at index 0, with the
 * given refer and false.
 */
package com.vk.music.artists

import com.vk.dto.music.MusicTrack
import com.vk.music.PlayerRefer
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.data.VKList
import io.reactivex.functions.Consumer

internal class SnippetTracksConsumer(private val refer: PlayerRefer) : Consumer<VKList<MusicTrack>> {
    override fun accept(t: VKList<MusicTrack>) {
        AudioFacade.playList(t, 0, refer, false)
    }
}
