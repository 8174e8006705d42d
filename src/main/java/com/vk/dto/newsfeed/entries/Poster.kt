package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A post written over a poster background.
 */
class Poster {

    /**
     * The limits of a poster's text: its length, and the font sizes (sp) it is fitted between.
     */
    data class Constants(val maxTextLength: Int, val minFontSize: Int, val maxFontSize: Int) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(s: Serializer) {
            s.writeInt(maxTextLength)
            s.writeInt(minFontSize)
            s.writeInt(maxFontSize)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Constants>() {
                override fun createFromSerializer(s: Serializer) = Constants(s.readInt(), s.readInt(), s.readInt())

                override fun newArray(size: Int): Array<Constants?> = arrayOfNulls(size)
            }

            /** Reads max_text_length, min_font_size and max_font_size; missing ones (or no object) take the defaults. */
            fun fromJson(jo: JSONObject?) = Constants(
                jo?.optInt("max_text_length", 160) ?: 160,
                jo?.optInt("min_font_size", 18) ?: 18,
                jo?.optInt("max_font_size", 32) ?: 32)
        }
    }
}
