/*
 * Indexes the side lists of a notifications response (profiles, groups, photos, videos, apps) into
 * string-keyed maps, so notification entities can resolve their ids. Each map is built once in
 * init. A map is null when its array is absent, and empty when the array is present but empty.
 * clear empties the existing maps without setting them to null.
 */
package com.vk.dto.notifications

import com.vk.dto.common.VideoFile
import com.vk.dto.photo.Photo
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.ApiApplication
import org.json.JSONObject

class NotificationsResponseData(response: JSONObject) {
    val userProfiles: HashMap<String, UserProfile>?
    val groups: HashMap<String, Group>?
    val photos: HashMap<String, Photo>?
    val videos: HashMap<String, VideoFile>?
    val apps: HashMap<String, ApiApplication>?

    init {
        val profiles = response.optJSONArray("profiles")
        userProfiles = if (profiles != null) {
            val userProfiles = HashMap<String, UserProfile>()
            // Elements that are not objects are skipped by the null-safe chain. A later element
            // with the same key overwrites an earlier one.
            for (i in 0 until profiles.length()) profiles.optJSONObject(i)?.let {
                UserProfile(it)
            }?.apply {
                // Profiles are keyed by uid as a decimal string, so uid 5 becomes "5". This
                // matches the toString keys that NotificationEntity uses for owner lookups.
                userProfiles[uid.toString()] = this
            }

            userProfiles
        } else null


        val groups = response.optJSONArray("groups")
        this.groups = if (groups != null) {
            val groupsHashMap = HashMap<String, Group>()
            for (i in 0 until groups.length()) groups.optJSONObject(i)?.let {
                Group(it)
            }?.apply {
                groupsHashMap[id.toString()] = this
            }

            groupsHashMap
        } else null


        val photos = response.optJSONArray("photos")
        this.photos = if (photos != null) {
            val photosHashMap = HashMap<String, Photo>()
            for (i in 0 until photos.length()) photos.optJSONObject(i)?.let {
                Photo(it)
            }?.apply {
                // Photos use a composite owner_id key, so photo 42 of group -5 is stored as
                // "-5_42".
                photosHashMap["${ownerId}_${id}"] = this
            }

            photosHashMap
        } else null


        val videos = response.optJSONArray("videos")
        this.videos = if (videos != null) {
            val videosHashMap = HashMap<String, VideoFile>()
            for (i in 0 until videos.length()) videos.optJSONObject(i)?.let {
                VideoFile(it)
            }?.apply {
                // Videos use the same composite form, with videoId in place of id.
                videosHashMap["${ownerId}_${videoId}"] = this
            }

            videosHashMap
        } else null


        val apps = response.optJSONArray("apps")
        this.apps = if (apps != null) {
            val appsHashMap = HashMap<String, ApiApplication>()
            for (i in 0 until apps.length()) apps.optJSONObject(i)?.let {
                ApiApplication(it)
            }?.apply {
                appsHashMap[id.toString()] = this
            }
            appsHashMap
        } else null
    }


    /**
     * Only the contents are cleared; the fields stay non-null, so later lookups return null for
     * each key.
     */
    fun clear() {
        userProfiles?.clear()
        groups?.clear()
        photos?.clear()
        videos?.clear()
        apps?.clear()
    }
}
