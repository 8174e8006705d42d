package com.vk.dto.music

import com.vk.core.serialize.Serializer
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group

/**
 * The author of a playlist as lists show it: a user or a community, by name and photo.
 */
class PlaylistOwner(val id: Int, private val name: String?, val photo: String?) : Serializer.StreamParcelableAdapter() {

    fun ownerName() = name

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(photo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PlaylistOwner>() {
            override fun createFromSerializer(s: Serializer) = PlaylistOwner(s.readInt(), s.readString(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<PlaylistOwner>(size)
        }

        /**
         * Gives each playlist its owner from the answer's profiles (positive owner ids) and groups
         * (negative ones). The current user's own playlists get none: lists show no author for them.
         */
        @JvmStatic
        fun attachOwners(currentUserId: Int, playlists: List<Playlist>, profiles: List<UserProfile>, groups: List<Group>) {
            for (playlist in playlists) {
                playlist.owner = when {
                    playlist.ownerId == currentUserId -> null
                    playlist.ownerId > 0 -> profiles.find { it.uid == playlist.ownerId }?.let { PlaylistOwner(it.uid, it.fullName, it.photo) }
                    else -> groups.find { it.id == -playlist.ownerId }?.let { PlaylistOwner(-it.id, it.name, it.photo) }
                }
            }
        }
    }
}
