/*
 * Requests a podcast list page through execute.getPodcastListPage. It turns the response into a
 * PodcastListPage that holds the owner's name and photo and the parsed track list.
 */
package com.dalsaza.lite.api.j

import com.vk.dto.music.MusicTrack
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.VKList

import org.json.JSONObject

class GetPodcastListPage(private val ownerId: kotlin.Int, count: kotlin.Int) :
    com.vk.api.base.ApiRequest<com.vk.dto.podcast.PodcastListPage>("execute.getPodcastListPage") {

    init {
        param("owner_id", ownerId)
        param("count", count)
    }

    override fun parse(json: org.json.JSONObject): com.vk.dto.podcast.PodcastListPage {
        val response: JSONObject = json.getJSONObject("response")
        // Tracks come from the response's tracks object, with each item parsed by
        // MusicTrack.PARSER.
        val tracks: VKList<MusicTrack> = VKList(response.getJSONObject("tracks"), MusicTrack.PARSER)
        // The owner object is read as a Group or a UserProfile. The choice depends on the sign of
        // the ownerId given to the constructor, not on anything in the response, so the returned
        // owner must have the shape that sign implies.
        val ownerJson: JSONObject = response.getJSONObject("owner")
        val ownerName: String
        val ownerPhoto: String

        // Negative owner ids belong to groups, positive ones to users
        if (ownerId < 0) {
            val group = Group(ownerJson)
            ownerName = group.name
            ownerPhoto = group.photo

        } else {
            val user = UserProfile(ownerJson)
            ownerName = user.fullName
            ownerPhoto = user.photo
        }

        return com.vk.dto.podcast.PodcastListPage(ownerName, ownerPhoto, tracks as java.util.ArrayList<MusicTrack>)
    }
}
