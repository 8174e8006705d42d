/*
 * Builds a video section either from JSON or from a Serializer, with CREATOR rebuilding it from
 * the stream. From JSON, Section's constructor reads the base fields and each "blocks" entry then
 * becomes a VideoBlock.
 */
package com.vk.catalog.video.model

import com.vk.catalog.core.model.BlockLayout
import com.vk.catalog.core.model.Section
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A section (tab) of the video catalog with its blocks.
 */
class SectionVideo : Section<BlockLayout> {

    constructor(json: JSONObject) : super(json) {
        // A missing "blocks" array gives null and zero iterations, leaving a section with no
        // blocks.
        val blocks = json.optJSONArray("blocks")
        for (i in 0 until (blocks?.length() ?: 0)) {
            addBlock(VideoBlock(blocks!!.getJSONObject(i)))
        }
    }

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SectionVideo> = object : Serializer.Creator<SectionVideo>() {
            override fun createFromSerializer(s: Serializer) = SectionVideo(s)

            override fun newArray(size: Int): Array<SectionVideo?> = arrayOfNulls(size)
        }
    }
}
