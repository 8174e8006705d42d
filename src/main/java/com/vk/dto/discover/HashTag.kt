package com.vk.dto.discover

import com.vk.core.serialize.Serializer

/**
 * A hashtag of a discover item, with the action a tap on it runs.
 */
class HashTag(val name: String?, val action: com.vk.dto.common.Action?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(name)
        s.writeStreamParcelable(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<HashTag>() {
            override fun createFromSerializer(s: Serializer) =
                HashTag(s.readString(), s.readStreamParcelable(HashTag::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<HashTag>(size)
        }
    }
}
