package com.vk.api.audio

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.JsonParser
import com.vk.dto.music.Playlist

/** The playlists of an owner (a user, or a community for a negative id). */
class AudioGetPlaylists(ownerId: Int) : ListAPIRequest<Playlist>("audio.getPlaylists", JsonParser { Playlist(it) }) {

    init {
        param("owner_id", ownerId)
    }

    /** count of them from offset. */
    constructor(ownerId: Int, offset: Int, count: Int) : this(ownerId) {
        param("offset", offset)
        param("count", count)
    }
}
