package com.vk.dto.polls

import com.vk.core.serialize.Serializer

/**
 * A poll: its question, asked by its owner.
 */
class Poll(val id: Int, val ownerId: Int, val question: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(question)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Poll>() {
            override fun createFromSerializer(s: Serializer) = Poll(s.readInt(), s.readInt(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<Poll>(size)
        }
    }
}
