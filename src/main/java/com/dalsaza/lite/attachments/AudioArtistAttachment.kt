package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.music.Artist

/** A music artist attached to a post; its card shows the artist's photo (thumb) and name. */
class AudioArtistAttachment(val artist: Artist) : Attachment() {

    val thumb: String?
        get() = artist.photo

    override fun serializeTo(s: Serializer) = s.writeStreamParcelable(artist)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<AudioArtistAttachment>() {
            override fun createFromSerializer(s: Serializer) =
                AudioArtistAttachment(s.readStreamParcelable<Artist>(Artist::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<AudioArtistAttachment>(size)
        }
    }
}
