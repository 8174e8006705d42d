package com.vk.dto.newsfeed

import com.dalsaza.lite.UserProfile
import com.vk.core.serialize.Serializer
import com.vk.dto.photo.Photo

/**
 * A tag of the user on a photo that waits for the user to confirm or remove it: the photo, the
 * tag's id and the profile of who placed it.
 */
class TagConfirmation(val photo: Photo, val tagId: Int, val profile: UserProfile?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(photo)
        s.writeInt(tagId)
        s.writeStreamParcelable(profile)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<TagConfirmation>() {
            override fun createFromSerializer(s: Serializer) = TagConfirmation(s.readStreamParcelable<Photo>(Photo::class.java.classLoader)!!,
                s.readInt(), s.readStreamParcelable(UserProfile::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<TagConfirmation>(size)
        }
    }
}
