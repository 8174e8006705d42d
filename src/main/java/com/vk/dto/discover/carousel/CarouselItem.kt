package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.dalsaza.lite.data.ApiApplication

/**
 * One card of a carousel: an image, a button, a description and the app it leads to.
 */
class CarouselItem(
    val id: String?,
    val image: Image?,
    val button: CarouselButton?,
    val description: CarouselDescription?,
    val application: ApiApplication?
) : Serializer.StreamParcelableAdapter() {

    // The order CarouselItemCreator reads: id, image, button, description, application.
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeStreamParcelable(image)
        s.writeStreamParcelable(button)
        s.writeStreamParcelable(description)
        s.writeStreamParcelable(application)
    }

    override fun equals(other: Any?) = other is CarouselItem && id == other.id && button == other.button &&
            description == other.description

    override fun hashCode() = id?.hashCode() ?: 0

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CarouselItem> = CarouselItemCreator()
    }
}
