package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import org.json.JSONObject

/** audio.followPlaylist: adds playlist to the user's music; the answer names the user's copy. */
class AudioFollowPlaylist(playlist: Playlist) : ApiRequest<PlaylistLink>("audio.followPlaylist") {

    init {
        param("owner_id", playlist.ownerId)
        param("playlist_id", playlist.id)
    }

    override fun parse(r: JSONObject) = r.getJSONObject("response").let { PlaylistLink(it.getInt("playlist_id"), it.getInt("owner_id")) }
}
