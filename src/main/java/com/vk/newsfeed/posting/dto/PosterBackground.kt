package com.vk.newsfeed.posting.dto

import android.graphics.Color
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize
import org.json.JSONArray
import org.json.JSONObject

/**
 * A poster background: its id, colour and text colour, and for a picture background the picture
 * (image), its parallax layer and the original (source); a plain colour has no source.
 */
class PosterBackground(val id: Int, val color: Int, val textColor: Int, val image: Image?, val parallax: Image?, val source: Image?) :
    Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(color)
        s.writeInt(textColor)
        s.writeStreamParcelable(image)
        s.writeStreamParcelable(parallax)
        s.writeStreamParcelable(source)
    }

    companion object {
        @JvmField
        val CREATOR = PosterBackgroundCreator()

        /**
         * Reads {id, color, text_color, image, parallax, source}: colours as hex RRGGBB, each picture
         * a list of sizes {url, width, height} whose urls are relative to basePath. Null without an id.
         */
        fun fromJson(jo: JSONObject, basePath: String): PosterBackground? {
            val id = jo.optInt("id")
            if (id == 0) return null
            return PosterBackground(id, color(jo.optString("color"), Color.WHITE), color(jo.optString("text_color"), Color.BLACK),
                image(jo.optJSONArray("image"), basePath), image(jo.optJSONArray("parallax"), basePath),
                image(jo.optJSONArray("source"), basePath))
        }

        private fun color(hex: String, otherwise: Int) = if (hex.isEmpty()) otherwise else Color.parseColor("#$hex")

        private fun image(sizes: JSONArray?, basePath: String): Image? {
            if (sizes == null) return null
            val list = ArrayList<ImageSize>()
            for (i in 0 until sizes.length()) {
                val size = sizes.getJSONObject(i)
                list.add(ImageSize(basePath + size.optString("url"), size.optInt("width"), size.optInt("height")))
            }
            return Image(list)
        }
    }
}
