package com.vk.dto.podcast

import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/**
 * One podcast episode ("episode") and the owner's other episodes ("other_episodes" items).
 */
class PodcastPage(json: JSONObject) {
    val track: MusicTrack? = json.optJSONObject("episode")?.let { MusicTrack(it) }
    /** Whether the user can join the owner community ("can_join"); cleared once joined. */
    var canJoin: Boolean = json.optBoolean("can_join")
    val otherEpisodes: ArrayList<MusicTrack>? = json.optJSONObject("other_episodes")?.optJSONArray("items")?.let { items ->
        ArrayList((0 until items.length()).mapNotNull { items.optJSONObject(it) }.map { MusicTrack(it) })
    }
    /** The same list as the presenter pages it: later batches are added to it. */
    val episodes: ArrayList<MusicTrack>?
        get() = otherEpisodes
}
