/*
 * Holds a list of cards, each a title and an optional Image, and serializes only that list. The
 * referer and PostInteract set by prepare stay in memory only.
 */
package com.dalsaza.lite.attachments

import com.dalsaza.lite.data.PostInteract
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.Image

/** A row of cards (a title and a picture each) a post carries. */
class PrettyCardAttachment(val cards: List<Card>) : Attachment() {

    /** The referer and the entry's actions a tap on a card is told with; not serialized. */
    var referer: String? = null
    var interact: PostInteract? = null

    /**
     * Sets both values together. An attachment read back through CREATOR has both set to null
     * again, since serializeTo writes only the cards.
     */
    fun prepare(referer: String, interact: PostInteract) {
        this.referer = referer
        this.interact = interact
    }

    override fun serializeTo(s: Serializer) = s.writeList(cards)

    class Card(val title: String, val image: Image?) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            s.writeStreamParcelable(image)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Card>() {
                // Reads the title, then the image, in the order serializeTo writes them. The !!
                // throws if the title reads back null, while a missing image simply stays null.
                override fun createFromSerializer(s: Serializer) = Card(s.readString()!!, s.readStreamParcelable(Image::class.java.classLoader))
                override fun newArray(size: Int) = arrayOfNulls<Card>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PrettyCardAttachment>() {
            // A null list read back becomes an empty one, so cards is never null after
            // deserializing.
            override fun createFromSerializer(s: Serializer) = PrettyCardAttachment(s.readArrayList<Card>(Card.CREATOR) ?: ArrayList())
            override fun newArray(size: Int) = arrayOfNulls<PrettyCardAttachment>(size)
        }
    }
}
