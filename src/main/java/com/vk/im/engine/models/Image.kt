package com.vk.im.engine.models

import com.vk.core.serialize.Serializer
import java.io.Serializable

/**
 * One size of a picture: its width and height in pixels and its address.
 */
data class Image(val width: Int = 0, val height: Int = 0, val url: String? = null) :
        Serializer.StreamParcelableAdapter(), Serializable {

    override fun serializeTo(s: Serializer) {
        s.writeInt(width)
        s.writeInt(height)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Image>() {
            override fun createFromSerializer(s: Serializer) = Image(s.readInt(), s.readInt(), s.readString())
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
