/*
 * Represents a carousel news entry with an optional button, a list of items, an objects type, a
 * title and a track code, and writes them to a Serializer in that order. CREATOR hands reading to
 * CarouselCreator, which has to follow the same order. Equality and hashing cover all five fields.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * Carousel
 *
 * @property button carousel button
 * @property items carousel items
 * @property objectsType type of objects in the carousel
 *
 * @constructor
 * Create Carousel object
 */
class Carousel(
        val button: CarouselButton?,
        val items: List<CarouselItem> = emptyList(),
        private val objectsType: String?,
        val title: String?,
        val trackCode: String?
) : NewsEntry() {

    companion object {
        @JvmField val CREATOR: Serializer.Creator<Carousel> = CarouselCreator()
    }

    fun hasItems() = items.isNotEmpty()

    /**
     * Returns the fixed NewsEntry type code used for carousels.
     */
    override fun getType() = 23

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(button)
        s.writeStreamParcelableList(items)
        s.writeString(objectsType)
        s.writeString(title)
        s.writeString(trackCode)
    }

    override fun equals(other: Any?) = if (this === other) {
        true
    } else {
        other is Carousel &&
                button == other.button &&
                items == other.items &&
                objectsType == other.objectsType &&
                title == other.title &&
                trackCode == other.trackCode
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through Kotlin's nullable hashCode extension. Each step
        // multiplies the running result by 31 before adding the next field's hash.
        var result = button.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + objectsType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + trackCode.hashCode()
        return result
    }

    override fun toString() = "Carousel(button=$button, items=$items, objectsType=$objectsType, title=$title, trackCode=$trackCode)"

}
