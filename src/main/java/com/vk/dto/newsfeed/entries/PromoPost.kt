package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/**
 * A promoted post of the feed: the post, its button's text, and the statistics links it sends,
 * each for an event (statTypes[i] names the event of statLinks[i]: "impression", "click_post_link"...).
 */
class PromoPost(
    private val post: Post,
    private val buttonText: String,
    private val statTypes: ArrayList<String>,
    private val statLinks: ArrayList<String>
) : NewsEntry() {

    fun post() = post

    fun buttonText() = buttonText

    /** The statistics links sent for the event name. */
    fun statistics(name: String) = statLinks.filterIndexed { i, _ -> statTypes[i] == name }

    override fun getType() = 12

    override fun getEntryId() = post.entryId

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(post)
        s.writeString(buttonText)
        s.writeInt(statTypes.size)
        for (i in statTypes.indices) {
            s.writeString(statTypes[i])
            s.writeString(statLinks[i])
        }
    }

    companion object {
        /** Reads what serializeTo writes: the post, the button's text, then each event's name and link. */
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoPost>() {
            override fun createFromSerializer(s: Serializer): PromoPost {
                val post = s.readStreamParcelable<Post>(Post::class.java.classLoader)!!
                val buttonText = s.readString()!!
                val types = ArrayList<String>()
                val links = ArrayList<String>()
                repeat(s.readInt()) {
                    types.add(s.readString()!!)
                    links.add(s.readString()!!)
                }
                return PromoPost(post, buttonText, types, links)
            }

            override fun newArray(size: Int) = arrayOfNulls<PromoPost>(size)
        }
    }
}
