/*
 * Rebuilds CarouselItem objects from a Serializer stream. It reads id, image, button, description
 * and application in that order, so whatever writes an item has to emit them in the same sequence.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.dalsaza.lite.data.ApiApplication

class CarouselItemCreator : Serializer.Creator<CarouselItem>() {
    /**
     * Provides the empty typed array that the Creator contract asks for.
     */
    override fun newArray(i: Int) = arrayOfNulls<CarouselItem>(i)

    override fun createFromSerializer(serializer: Serializer) =
        CarouselItem(
            id = serializer.readString(),
            image = serializer.readStreamParcelable(Image::class.java.classLoader),
            button = serializer.readStreamParcelable(CarouselButton::class.java.classLoader),
            description = serializer.readStreamParcelable(CarouselDescription::class.java.classLoader),
            application = serializer.readStreamParcelable(ApiApplication::class.java.classLoader)
        )
}
