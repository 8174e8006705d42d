/*
 * Holds an article's ids, title, view address, owner, image address and state, read from JSON or
 * carried through Serializer streams. serializeTo and CREATOR must keep the same seven fields in
 * the same order. The faved flag lives only in memory: it is neither written nor read, so a
 * serialized copy comes back unfaved.
 */
package com.vk.dto.articles

import com.vk.core.serialize.Serializer
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A long read published by a user or a community.
 */
class Article(
    val id: Int,
    val ownerId: Int,
    val title: String,
    val url: String?,
    val owner: Owner?,
    val imageUrl: String? = null,
    val state: String? = null
) : Serializer.StreamParcelableAdapter(), Favable {

    private var favedState = false

    override fun isFaved() = favedState

    /**
     * fromJson leaves url null when the object has no "url", which makes the article unavailable.
     */
    fun isAvailable() = url != null

    fun getViewUrl() = url

    override fun setFaved(faved: Boolean) {
        favedState = faved
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeString(url)
        s.writeStreamParcelable(owner)
        s.writeString(imageUrl)
        s.writeString(state)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Article>() {
            // title is written as a non-null String, so the !! holds for streams written by
            // serializeTo.
            override fun createFromSerializer(s: Serializer) = Article(s.readInt(), s.readInt(), s.readString()!!,
                s.readString(), s.readStreamParcelable(Owner::class.java.classLoader), s.readString(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<Article>(size)
        }

        /** Reads an article object: id, owner_id, title, url, photo (its address), state ("draft", "blacklisted", "protected"). */
        @JvmStatic
        fun fromJson(json: JSONObject, owner: Owner?) =
            Article(json.optInt("id"), json.optInt("owner_id"), json.optString("title"), json.optString("url", null), owner,
                json.optString("photo", null), json.optString("state", null))
    }
}
