/*
 * Starts the artist track request with the fixed arguments 0, 200 and snippet. The subscription is
 * not kept. Tracks go to SnippetTracksConsumer and errors go to SnippetErrorConsumer.
 */
package com.vk.music.artists

import android.annotation.SuppressLint
import com.vk.api.audio.AudioGetAudiosByArtist
import com.vk.music.PlayerRefer

object MusicArtistSnippetHelper {

    @SuppressLint("CheckResult")
    fun loadArtistSnippet(artistId: String, refer: PlayerRefer) {
        AudioGetAudiosByArtist(artistId, 0, 200, "snippet").toObservable()
            .subscribe(SnippetTracksConsumer(refer), SnippetErrorConsumer)
    }
}
