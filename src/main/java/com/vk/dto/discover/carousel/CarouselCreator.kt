/*
 * Rebuilds a Carousel from a Serializer stream. A null item list read from the stream is replaced
 * by an empty one, so Carousel is never handed null items.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer

class CarouselCreator : Serializer.Creator<Carousel>() {
    // Reads button, items, objectsType, title, trackCode: the order Carousel.serializeTo writes.
    override fun createFromSerializer(s: Serializer) = Carousel(
        s.readStreamParcelable(CarouselButton::class.java.classLoader),
        s.readArrayList(CarouselItem.CREATOR) ?: emptyList<CarouselItem>(),
        s.readString(), s.readString(), s.readString())

    override fun newArray(size: Int) = arrayOfNulls<Carousel>(size)
}
