/*
 * Writes a slide's title and text to a Serializer, and CREATOR reads them back into a new slide.
 */
package com.vk.promo

import com.vk.core.serialize.Serializer

/**
 * One slide of a promo: its title and text.
 */
data class PromoSlide(val title: String?, val text: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoSlide>() {
            // Reads title before text, the order serializeTo writes them; if either side changes
            // the order, the two fields come back swapped.
            override fun createFromSerializer(s: Serializer) = PromoSlide(s.readString(), s.readString())

            override fun newArray(size: Int): Array<PromoSlide?> = arrayOfNulls(size)
        }
    }
}
