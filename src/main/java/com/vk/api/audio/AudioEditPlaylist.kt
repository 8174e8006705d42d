package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import org.json.JSONObject

/** audio.editPlaylist: the user's playlist keeps its title and gets tracks, in their order. */
class AudioEditPlaylist(playlist: Playlist, tracks: List<MusicTrack>) : ApiRequest<Boolean>("audio.editPlaylist") {

    init {
        param("owner_id", playlist.ownerId)
        param("playlist_id", playlist.id)
        param("title", playlist.title)
        param("audio_ids", tracks.joinToString(",") { it.getFullId() })
    }

    override fun parse(r: JSONObject) = r.optInt("response") == 1
}
