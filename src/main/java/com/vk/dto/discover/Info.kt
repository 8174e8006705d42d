/*
 * Holds the title and text of a discover item's block and moves them through Serializer streams.
 * serializeTo writes the title, then the text, and CREATOR reads them in that order; either may be
 * null.
 */
package com.vk.dto.discover

import com.vk.core.serialize.Serializer

/**
 * The text block of an INFO discover item.
 */
class Info(val title: String?, val text: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Info>() {
            override fun createFromSerializer(s: Serializer) = Info(s.readString(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<Info>(size)
        }
    }
}
