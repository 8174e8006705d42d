package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import org.json.JSONObject

/**
 * audio.add / audio.delete of a track, audio.addToPlaylist / audio.removeFromPlaylist of it in
 * playlist, or audio.deletePlaylist of playlist (no track); the answer is the server's number (the
 * new track's id for audio.add).
 */
class AudioChange(method: String, track: MusicTrack?, playlist: Playlist?) : ApiRequest<Int>(method) {

    init {
        if (playlist != null) {
            param("owner_id", playlist.ownerId)
            param("playlist_id", playlist.id)
            if (track != null) param("audio_ids", track.getFullId())
        } else if (track != null) {
            param("owner_id", track.ownerId)
            param("audio_id", track.id)
        }
    }

    override fun parse(r: JSONObject) = r.getInt("response")
}
