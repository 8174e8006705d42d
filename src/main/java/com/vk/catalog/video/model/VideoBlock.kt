/*
 * Builds a block from JSON or from a Serializer. serializeTo writes id, type value, layout name,
 * name and items, the order the Serializer constructor reads them back. merge appends the items of
 * a later page of the same block.
 */
package com.vk.catalog.video.model

import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockLayout
import com.vk.catalog.video.api.dto.VideoAlbum
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import org.json.JSONObject

/**
 * A block of a video catalog section: a titled row of videos ("videos") or of albums ("albums").
 */
class VideoBlock(override val id: String, override val type: Type, layout: Layout?, val name: String?,
                 val items: MutableList<VideoBlockItem>) : BlockLayout(layout) {

    constructor(json: JSONObject) : this(json.getString("id"), Type.fromValue(json.optString("type")),
            Layout.fromValue(json.optString("layout")), json.optString("name"), parseItems(json)) {
        // The offset is read only from JSON. serializeTo doesn't write it, so a block rebuilt from
        // a Serializer keeps Block's own starting value.
        offset = json.optInt("offset")
    }

    constructor(s: Serializer) : this(s.readString()!!, Type.fromValue(s.readString()!!),
            Layout.fromValue(s.readString()), s.readString(), s.readArrayList(VideoBlockItem.CREATOR))

    /** A later page of the same block brings more items. */
    override fun merge(block: Block) {
        // Blocks of any other class are ignored. Duplicates are not checked, so merging the same
        // page twice lists its items twice.
        if (block is VideoBlock) items.addAll(block.items)
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(type.value)
        s.writeString(layout?.name)
        s.writeString(name)
        s.writeList(items)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VideoBlock> = object : Serializer.Creator<VideoBlock>() {
            override fun createFromSerializer(s: Serializer) = VideoBlock(s)

            override fun newArray(size: Int): Array<VideoBlock?> = arrayOfNulls(size)
        }

        private fun parseItems(json: JSONObject): MutableList<VideoBlockItem> {
            val type = Type.fromValue(json.optString("type"))
            val array = json.optJSONArray("items")
            val items = ArrayList<VideoBlockItem>()
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array!!.getJSONObject(i)
                // Missing fields count as 0: owner_id -5 with id 7 gives "-5_7", and no owner_id
                // with id 7 gives "0_7".
                val id = "${item.optInt("owner_id")}_${item.optInt("id")}"
                // Albums carry no video and take their title from VideoAlbum. A video whose title
                // is null also falls back to parsing the entry as an album.
                val video = if (type == Type.VIDEO_ALBUMS) null else VideoFile(item)
                items.add(VideoBlockItem(id, type, video?.title ?: VideoAlbum(item).title, video))
            }
            return items
        }
    }
}
