/*
 * Makes one execute.getAudiosAndPlaylists call for an owner's tracks and playlists together, and
 * splits the answer into a Result holding both lists.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import org.json.JSONObject

/** The first tracks and playlists of an owner (a community for a negative id), for its page's music section. */
class AudiosAndPlaylistsGet(ownerId: Int, count: Int) : ApiRequest<AudiosAndPlaylistsGet.Result>("execute.getAudiosAndPlaylists") {

    class Result(val audios: ArrayList<MusicTrack>, val playlists: ArrayList<Playlist>)

    init {
        param("owner_id", ownerId)
        param("count", count)
    }

    override fun parse(r: JSONObject): Result {
        val response = r.getJSONObject("response")
        val audios = response.getJSONArray("audios")
        val playlists = response.getJSONArray("playlists")
        // Both arrays must be present, or getJSONArray throws. Playlists are built from id,
        // owner_id and title alone: a missing key gives 0 or an empty title, and the last field is
        // null.
        return Result(ArrayList((0 until audios.length()).map { MusicTrack(audios.getJSONObject(it)) }),
                ArrayList((0 until playlists.length()).map { playlists.getJSONObject(it).let { p -> Playlist(p.optInt("id"), p.optInt("owner_id"), p.optString("title"), null) } }))
    }
}
