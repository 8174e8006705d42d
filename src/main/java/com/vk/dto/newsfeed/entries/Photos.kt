package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.TagConfirmation

/**
 * A feed entry showing photos; a "photo_tag" entry carries the tag of the user that waits for
 * confirmation.
 */
class Photos(val tagConfirmation: TagConfirmation?) : NewsEntry() {

    /** The entry's photos: the tagged one. */
    fun photos(): List<Attachment> = listOfNotNull(tagConfirmation?.let { PhotoAttachment(it.photo) })

    override fun getType() = 1

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(tagConfirmation)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Photos>() {
            override fun createFromSerializer(s: Serializer) = Photos(s.readStreamParcelable(TagConfirmation::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<Photos>(size)
        }
    }
}
