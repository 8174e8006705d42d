/*
 * Stores a carousel description's text and type, and serializes both as strings, text first and
 * then type. CREATOR rebuilds them in that same order. Value equality and hashing use both fields,
 * so two descriptions with equal text and type behave as the same key in hash-based collections.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer

/**
 * Carousel description
 *
 * @property text carousel description text
 * @property type carousel description type
 *
 * @constructor
 * Create Carousel description
 */
class CarouselDescription(
    val text: String?,
    private val type: String?
) : Serializer.StreamParcelable {

    companion object {
        @JvmField val CREATOR: Serializer.Creator<CarouselDescription> = object : Serializer.Creator<CarouselDescription>() {
            override fun newArray(i: Int): Array<CarouselDescription?> = arrayOfNulls(i)

            override fun createFromSerializer(serializer: Serializer): CarouselDescription {
                return CarouselDescription(
                    text = serializer.readString(),
                    type = serializer.readString()
                )
            }
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(text)
        s.writeString(type)
    }

    override fun equals(other: Any?) = if (this === other) {
        true
    } else {
        other is CarouselDescription && text == other.text && type == other.type
    }

    override fun hashCode(): Int {
        // hashCode on a null String? yields 0, so text=null and type=null give 31*0+0 = 0.
        var result = text.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString() = "CarouselDescription(text=$text, type=$type)"

}
