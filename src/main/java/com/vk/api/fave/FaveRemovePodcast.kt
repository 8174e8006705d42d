package com.vk.api.fave

import com.vk.api.base.ApiRequest

import org.json.JSONObject

/**
 * Removes a podcast episode from the bookmarks and tells FaveChanges listeners about it.
 */
class FaveRemovePodcast(
    private val ownerId: Int,
    private val episodeId: Int
) : ApiRequest<Boolean>("fave.removePodcastEpisode") {

    init {
        param("owner_id", ownerId)
        param("episode_id", episodeId)
    }

    override fun parse(obj: JSONObject): Boolean {
        return (obj.getInt("response") == 1).also {
            if (it) {
                FavePodcastEpisode.Notifier.onFaveChanged(ownerId, episodeId, false)
            }
        }
    }
}
