package com.dalsaza.lite.api.j

import com.dalsaza.lite.data.VKList
import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/**
 * A page of an owner's podcast episodes: count episodes from offset.
 */
class PodcastsGetEpoisodeList(ownerId: Int, offset: Int, count: Int) :
    com.vk.api.base.ApiRequest<VKList<MusicTrack>>("podcasts.getEpisodes") {

    init {
        param("owner_id", ownerId)
        param("offset", offset)
        param("count", count)
    }

    override fun parse(json: JSONObject): VKList<MusicTrack> = VKList(json.getJSONObject("response"), MusicTrack.PARSER)
}
