/*
 * Holds a carousel button's title and action, both nullable. It moves them through Serializer
 * streams, writing the title and then the action as a nested parcelable. Two buttons are equal
 * when both fields are equal.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action

/**
 * A button of a carousel or of one of its items: its title and what a tap does.
 */
class CarouselButton(val title: String?, val action: Action?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(action)
    }

    override fun equals(other: Any?) = other is CarouselButton && title == other.title && action == other.action

    /**
     * Counts a null field as 0, which keeps hashCode consistent with equals. For example, a button
     * with a null title and a null action hashes to 0.
     */
    override fun hashCode() = 31 * (title?.hashCode() ?: 0) + (action?.hashCode() ?: 0)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CarouselButton>() {
            // Must read the title, then the action, mirroring serializeTo.
            override fun createFromSerializer(s: Serializer) =
                CarouselButton(s.readString(), s.readStreamParcelable(Action::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<CarouselButton>(size)
        }
    }
}
