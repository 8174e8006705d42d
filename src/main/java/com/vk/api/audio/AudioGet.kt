package com.vk.api.audio

import com.dalsaza.lite.api.ListAPIRequest
import com.vk.dto.music.MusicTrack

/**
 * The tracks of an owner (a user, or a community for a negative id).
 */
class AudioGet(ownerId: Int) : ListAPIRequest<MusicTrack>("audio.get", MusicTrack.PARSER) {

    init {
        param("owner_id", ownerId)
    }

    /** The tracks of the owner's playlist playlistId. */
    constructor(ownerId: Int, playlistId: Int) : this(ownerId) {
        param("album_id", playlistId)
    }
}
