/*
 * A feed entry of type 24 that holds a title and an optional image. The Serializer writes and
 * reads them in that order.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image

/** A feed block of a promoted action: its title and its icon. */
class PromoButton(val title: String, val image: Image?) : NewsEntry() {

    override fun getType() = 24

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoButton>() {
            // The title is forced non-null with !!, matching its constructor parameter; the image
            // may read back as null.
            override fun createFromSerializer(s: Serializer) =
                PromoButton(s.readString()!!, s.readStreamParcelable(Image::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<PromoButton>(size)
        }
    }
}
