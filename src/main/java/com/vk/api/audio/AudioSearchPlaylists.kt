/*
 * Sends audio.searchPlaylists with the query and paging; the JsonParser passed up builds a
 * Playlist from each found item's JSON.
 */
package com.vk.api.audio

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.JsonParser
import com.vk.dto.music.Playlist

/** count playlists from offset whose titles match query. */
class AudioSearchPlaylists(query: String, offset: Int, count: Int) :
    ListAPIRequest<Playlist>("audio.searchPlaylists", JsonParser { Playlist(it) }) {
    init {
        param("q", query)
        param("offset", offset)
        param("count", count)
    }
}
