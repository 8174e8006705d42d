/*
 * Adds a podcast episode to favourites and reports whether the reply's response equals 1.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class FaveAddPodcast(
    private val ownerId: Int,
    private val episodeId: Int
) : ApiRequest<Boolean>("fave.addPodcastEpisode") {

    init {
        param("owner_id", ownerId)
        param("episode_id", episodeId)
    }

    override fun parse(obj: JSONObject): Boolean {
        // FavePodcastEpisode.Notifier is told only on success, so a response of 0 sends no
        // notification.
        return (obj.getInt("response") == 1).also {
            if (it) {
                FavePodcastEpisode.Notifier.onFaveChanged(ownerId, episodeId, true)
            }
        }
    }

}
