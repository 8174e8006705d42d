/*
 * Carries a promo's background and slides and round-trips them through a Serializer stream.
 */
package com.vk.promo

import com.vk.core.serialize.Serializer

data class PromoConfig(
    val background: Int,
    val slides: List<PromoSlide>
) : Serializer.StreamParcelableAdapter() {

    /**
     * Field order here must match the reads in CREATOR and the Serializer constructor: background
     * first, then slides.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(background)
        s.writeList(slides)
    }

    companion object {
        @JvmField
        val CREATOR = object: Serializer.Creator<PromoConfig>() {
            // A null slide list read back becomes an empty list, so slides is never null.
            override fun createFromSerializer(s: Serializer) =
                PromoConfig(
                    background = s.readInt(),
                    slides = s.readTypedArrayList(PromoSlide.CREATOR) ?: emptyList() )

            override fun newArray(size: Int): Array<PromoConfig?> = arrayOfNulls(size)
        }
    }

    constructor(s: Serializer): this(
        background = s.readInt(),
        slides = s.readTypedArrayList(PromoSlide.CREATOR) ?: emptyList() )
}
