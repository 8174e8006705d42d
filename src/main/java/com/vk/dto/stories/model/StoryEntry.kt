package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer

/**
 * One story of a user or a community.
 */
class StoryEntry(val id: Int, val ownerId: Int) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryEntry>() {
            override fun createFromSerializer(s: Serializer) = StoryEntry(s.readInt(), s.readInt())

            override fun newArray(size: Int) = arrayOfNulls<StoryEntry>(size)
        }
    }
}
