package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A music playlist: its ids, title, and its owner once attached.
 */
class Playlist(var id: Int, var ownerId: Int, val title: String, var owner: PlaylistOwner?) : Serializer.StreamParcelableAdapter() {

    /** The user's copy once the playlist is followed. */
    var link: PlaylistLink? = null

    @JvmField var accessKey: String? = null

    /** The playlist a followed copy follows. */
    @JvmField var original: PlaylistLink? = null

    @JvmField var isFollowing = false

    constructor(p: Playlist) : this(p.id, p.ownerId, p.title, p.owner) {
        link = p.link
        accessKey = p.accessKey
        original = p.original
        isFollowing = p.isFollowing
    }

    /** Reads a playlist object: id, owner_id, title. */
    constructor(json: JSONObject) : this(json.optInt("id"), json.optInt("owner_id"), json.optString("title"), null)

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeStreamParcelable(owner)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Playlist>() {
            override fun createFromSerializer(s: Serializer) =
                Playlist(s.readInt(), s.readInt(), s.readString()!!, s.readStreamParcelable(PlaylistOwner::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<Playlist>(size)
        }
    }
}
