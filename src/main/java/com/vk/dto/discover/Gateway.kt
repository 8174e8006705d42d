/*
 * Holds one discover gateway entry (title, subtitle, action, image and a mutable position) and
 * round-trips it through the Serializer stream. serializeTo writes the fields in a fixed order,
 * and CREATOR reads them back in that same order. The two must therefore be changed together, or
 * fields will be read into the wrong slots.
 */
package com.vk.dto.discover

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.Image

/**
 * Discover gateway object.
 *
 * @property title gateway title
 * @property subtitle gateway subtitle
 * @property action gateway action
 * @property image gateway image
 * @property position object position
 */
class Gateway(
        val title: String?,
        val subtitle: String?,
        val action: Action?,
        val image: Image?,
        var position: Int
) : Serializer.StreamParcelable {

    companion object {
        @JvmField val CREATOR: Serializer.Creator<Gateway> = object : Serializer.Creator<Gateway>() {
            override fun newArray(i: Int): Array<Gateway?> = arrayOfNulls(i)

            override fun createFromSerializer(serializer: Serializer): Gateway {
                return Gateway(
                        title = serializer.readString(),
                        subtitle = serializer.readString(),
                        action = serializer.readStreamParcelable(Action::class.java.classLoader),
                        image = serializer.readStreamParcelable(Image::class.java.classLoader),
                        position = serializer.readInt()
                )
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeString(subtitle)
        serializer.writeStreamParcelable(action)
        serializer.writeStreamParcelable(image)
        // position goes last, matching the final readInt in CREATOR.
        serializer.writeInt(position)
    }
}
