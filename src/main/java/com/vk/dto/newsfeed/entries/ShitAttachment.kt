/*
 * An ad entry of type 13, built from a server object by parse and sent through the Serializer.
 * serializeTo writes the image, then seven strings, then the two optional attachments. CREATOR
 * reads them back in exactly that order, so adding or moving a field means changing both.
 */
package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PrettyCardAttachment
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.photo.Photo
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * An ad of the feed ("ads" item): its picture, title, kind (type, genre, age rating),
 * description and footer, and the link it opens; an ad without a link shows its photo or its
 * cards (pretty_cards) instead.
 */
class ShitAttachment(
    val image: Image,
    val title: String,
    @get:JvmName("getAdType") val type: String?,
    val genre: String,
    val age: String,
    val description: String,
    val footer: String,
    val link: String,
    private val attachment: Attachment? = null,
    private val postAttachment: PrettyCardAttachment? = null
) : NewsEntry() {

    fun attachment() = attachment

    fun postAttachment() = postAttachment

    override fun getType() = 13

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(image)
        // The array fixes the string order: title, type, genre, age, description, footer, link.
        // CREATOR's seven readString calls follow it, and only type, the second, is read without
        // !!.
        for (text in arrayOf(title, type, genre, age, description, footer, link)) s.writeString(text)
        s.writeStreamParcelable(attachment)
        s.writeStreamParcelable(postAttachment)
    }

    companion object {
        /**
         * Missing text keys become empty strings through optString, except ad_type, which becomes
         * null. "photo" becomes a PhotoAttachment. pretty_cards.cards becomes one
         * PrettyCardAttachment with a card for each element, and getJSONObject throws if an
         * element is not an object.
         */
        fun parse(json: JSONObject) = ShitAttachment(Image(json.optJSONArray("image")), json.optString("title"),
            json.optString("ad_type", null), json.optString("genre"), json.optString("age_restriction"),
            json.optString("description"), json.optString("footer"), json.optString("link"),
            json.optJSONObject("photo")?.let { PhotoAttachment(Photo(it)) }, json.optJSONObject("pretty_cards")?.optJSONArray("cards")?.let { cards ->
                PrettyCardAttachment((0 until cards.length()).map { cards.getJSONObject(it) }.map {
                    // Each card keeps its title, which is empty if absent, and an image only when
                    // the card has an "image" array.
                    PrettyCardAttachment.Card(it.optString("title"), it.optJSONArray("image")?.let { image -> Image(image) })
                })
            })

        @JvmField
        val CREATOR = object : Serializer.Creator<ShitAttachment>() {
            // The image and six of the seven strings are forced non-null; type and both
            // attachments may be null.
            override fun createFromSerializer(s: Serializer) = ShitAttachment(s.readStreamParcelable(Image::class.java.classLoader)!!,
                s.readString()!!, s.readString(), s.readString()!!, s.readString()!!, s.readString()!!, s.readString()!!, s.readString()!!,
                s.readStreamParcelable(Attachment::class.java.classLoader), s.readStreamParcelable(PrettyCardAttachment::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<ShitAttachment>(size)
        }
    }
}
