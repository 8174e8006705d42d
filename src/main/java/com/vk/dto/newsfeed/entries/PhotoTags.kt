package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A feed entry of the photos a user was tagged on. */
class PhotoTags(private val photos: ArrayList<PhotoAttachment>) : NewsEntry() {

    fun photos(): List<Attachment> = photos

    override fun getType() = 7

    override fun serializeTo(s: Serializer) = s.writeList(photos)
}
