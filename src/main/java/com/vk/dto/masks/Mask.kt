package com.vk.dto.masks

import com.vk.core.serialize.Serializer
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import org.json.JSONObject

/**
 * A camera mask of a call: its id, owner (a user or a community), name and preview.
 */
class Mask(
    val id: Int,
    val ownerId: Int,
    val name: String?,
    val previewUrl: String?,
    val ownerName: String?
) : Serializer.StreamParcelableAdapter() {

    /** Where the mask's file is downloaded from ("url" of the mask object). */
    var url: String? = null

    /** Whether the mask's file is kept on the device (MasksStorage). */
    var isCached = false

    fun markCached(cached: Boolean) = apply { isCached = cached }

    /** The same mask of the same owner, whichever copy of it this is. */
    fun isSameMask(other: Mask) = id == other.id && ownerId == other.ownerId

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(name)
        s.writeString(previewUrl)
        s.writeString(ownerName)
        s.writeString(url)
        s.writeBoolean(isCached)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Mask>() {
            override fun createFromSerializer(s: Serializer) =
                Mask(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readString())
                    .apply { url = s.readString(); isCached = s.readBoolean() }

            override fun newArray(size: Int) = arrayOfNulls<Mask>(size)
        }

        /** Reads a mask object: id, owner_id, name, preview ({url...} sizes); the owner comes from the answer's lists. */
        fun fromJson(json: JSONObject, profile: UserProfile?, group: Group?) = Mask(
            json.optInt("id"), json.optInt("owner_id"), json.optString("name", null),
            json.optJSONArray("preview")?.optJSONObject(0)?.optString("url"), profile?.fullName ?: group?.name)
            .apply { url = json.optString("url", null) }
    }
}
