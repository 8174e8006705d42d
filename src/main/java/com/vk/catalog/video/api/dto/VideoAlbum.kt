/*
 * Models a video album that can be built from an API JSON object or restored from a Serializer
 * stream, and written back to that stream. The stream constructor and serializeTo handle the same
 * seven fields in the same order, so a change to one needs the same change to the other. It also
 * supplies an image URL for prefetching and a fixed item type of 1, which it also reports as its
 * view type.
 */
package com.vk.catalog.video.api.dto

import com.vk.core.images.PrefetchImageProvider
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.data.PrivacyRules
import com.dalsaza.lite.data.PrivacySetting
import org.json.JSONObject

class VideoAlbum(
        private val id: Int,
        private val ownerId: Int,
        val title: String?,
        val count: Int,
        val updatedTime: Int,
        val image: Image,
        val privacyRules: List<PrivacySetting.PrivacyRule>?
) : Serializer.StreamParcelableAdapter(), PrefetchImageProvider {

    override val itemType: Int
        get() = 1

    override val viewType: Int
        get() = itemType

    /**
     * The stream must contain an image, or the !! throws.
     */
    constructor(s: Serializer) : this(
            s.readInt(),
            s.readInt(),
            s.readString(),
            s.readInt(),
            s.readInt(),
            s.readStreamParcelable<Image>(Image::class.java.getClassLoader())!! as Image,
            s.readStreamParcelableList<PrivacySetting.PrivacyRule>(PrivacySetting.PrivacyRule::class.java.getClassLoader()) as List<PrivacySetting.PrivacyRule>?)

    /**
     * id and owner_id are required, since getInt throws when either is missing; a missing privacy
     * object gives an empty rule list rather than null.
     */
    constructor(json: JSONObject) : this(
            json.getInt("id"),
            json.getInt("owner_id"),
            json.optString("title"),
            json.optInt("count"),
            json.optInt("updated_time"),
            Image(json.optJSONArray("image")),
            json.optJSONObject("privacy")?.let { PrivacyRules.parseRules(it) } ?: emptyList())

    /**
     * Picks the image size from requiredHeightFit alone and returns null when no size matches.
     */
    override fun getImageUrl(requiredWidthFit: Int, requiredHeightFit: Int): String? {
        val size = image.getImageSize(requiredHeightFit)
        return if (size != null) size.getUrl() else null
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(id)
        serializer.writeInt(ownerId)
        serializer.writeString(title)
        serializer.writeInt(count)
        serializer.writeInt(updatedTime)
        serializer.writeStreamParcelable(image)
        serializer.writeStreamParcelableList(privacyRules)
    }

    companion object {

        @JvmField
        val JSON_PARSER = object : JsonParser<VideoAlbum> {
            override fun parse(json: JSONObject): VideoAlbum {
                return VideoAlbum(json)
            }
        }
        @JvmField
        val CREATOR: Serializer.Creator<VideoAlbum> = object : Serializer.Creator<VideoAlbum>() {
            override fun createFromSerializer(s: Serializer): VideoAlbum {
                return VideoAlbum(s)
            }

            override fun newArray(size: Int): Array<VideoAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
