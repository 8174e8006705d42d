/*
 * Holds one item of a VideoBlock, built by VideoBlock.parseItems or from a Serializer. serializeTo
 * writes id, type value, title and video, the order the Serializer constructor reads them back,
 * and CREATOR rebuilds items inside a block's list.
 */
package com.vk.catalog.video.model

import com.vk.catalog.core.model.Block
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile

/**
 * One video or album shown inside a block: its "ownerId_id", its title and, for a video, the video.
 */
class VideoBlockItem(override val id: String, override val type: Type, val title: String?, val video: VideoFile? = null) : Block() {

    constructor(s: Serializer) : this(s.readString()!!, Type.fromValue(s.readString()!!), s.readString(), s.readStreamParcelable(VideoFile::class.java.classLoader))

    /**
     * Merging into an item changes nothing.
     */
    override fun merge(block: Block) {}

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(type.value)
        s.writeString(title)
        s.writeStreamParcelable(video)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VideoBlockItem> = object : Serializer.Creator<VideoBlockItem>() {
            override fun createFromSerializer(s: Serializer) = VideoBlockItem(s)

            override fun newArray(size: Int): Array<VideoBlockItem?> = arrayOfNulls(size)
        }
    }
}
