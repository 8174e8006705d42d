package com.vk.api.audio

import com.dalsaza.lite.api.ListAPIRequest
import com.vk.dto.music.MusicTrack

/** A page of an artist's tracks; type names the selection ("snippet" for a short one). */
class AudioGetAudiosByArtist(artistId: String, offset: Int, count: Int, type: String) :
    ListAPIRequest<MusicTrack>("audio.getAudiosByArtist", MusicTrack.PARSER) {
    init {
        param("artist_id", artistId)
        param("offset", offset)
        param("count", count)
        param("type", type)
    }
}
