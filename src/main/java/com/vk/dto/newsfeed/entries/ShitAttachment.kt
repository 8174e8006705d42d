package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * An ad of the feed ("ads" item): its picture, title, kind (type, genre, age rating),
 * description and footer, and the link it opens.
 */
class ShitAttachment(
    val image: Image,
    val title: String,
    @get:JvmName("getAdType") val type: String?,
    val genre: String,
    val age: String,
    val description: String,
    val footer: String,
    val link: String
) : NewsEntry() {

    override fun getType() = 13

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(image)
        for (text in arrayOf(title, type, genre, age, description, footer, link)) s.writeString(text)
    }

    companion object {
        fun parse(json: JSONObject) = ShitAttachment(Image(json.optJSONArray("image")), json.optString("title"),
            json.optString("ad_type", null), json.optString("genre"), json.optString("age_restriction"),
            json.optString("description"), json.optString("footer"), json.optString("link"))

        @JvmField
        val CREATOR = object : Serializer.Creator<ShitAttachment>() {
            override fun createFromSerializer(s: Serializer) = ShitAttachment(s.readStreamParcelable(Image::class.java.classLoader)!!,
                s.readString()!!, s.readString(), s.readString()!!, s.readString()!!, s.readString()!!, s.readString()!!, s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ShitAttachment>(size)
        }
    }
}
