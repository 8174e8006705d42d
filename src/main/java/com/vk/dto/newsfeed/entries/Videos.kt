/*
 * A feed entry of type 2 that wraps one optional video. The video is the only field the Serializer
 * writes and reads.
 */
package com.vk.dto.newsfeed.entries

import com.vk.dto.common.Attachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.core.serialize.Serializer

/**
 * A feed entry showing a video.
 */
class Videos(val video: VideoAttachment?) : NewsEntry() {

    /**
     * A one-element list holding the video, or null, not an empty list, when there is no video.
     */
    val attachments: List<Attachment>?
        get() = video?.let { listOf(it) }

    override fun getType() = 2

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(video)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Videos>() {
            override fun createFromSerializer(s: Serializer) = Videos(s.readStreamParcelable(VideoAttachment::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<Videos>(size)
        }
    }
}
