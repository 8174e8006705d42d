/*
 * A bookmark (its content and tags) that serializes itself through Serializer. serializeTo writes
 * the content and then the tag list, and CREATOR reads them back in that same order.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.interfaces.Favable

/** One bookmark: the bookmarked content and the tags the user gave it. */
data class FaveItem(val content: Favable, val tags: List<FaveTag>) : Serializer.StreamParcelableAdapter() {

    fun withContent(favable: Favable) = copy(content = favable)

    fun withTags(newTags: List<FaveTag>) = copy(tags = newTags)

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(content)
        s.writeStreamParcelableList(tags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FaveItem>() {
            // A null content fails here with an exception, while a missing tag list becomes empty.
            override fun createFromSerializer(s: Serializer) = FaveItem(
                s.readStreamParcelable<Favable>(Favable::class.java.classLoader)!!,
                s.readStreamParcelableList<FaveTag>(FaveTag::class.java.classLoader) ?: emptyList())

            override fun newArray(size: Int) = arrayOfNulls<FaveItem>(size)
        }
    }
}
