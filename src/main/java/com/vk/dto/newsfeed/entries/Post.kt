package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.PollAttachment
import com.vk.core.serialize.Serializer
import com.vk.dto.common.actions.ActionOpenUrl
import com.vk.dto.discover.carousel.CarouselButton
import com.vk.wall.Comment
import com.vk.dto.common.Attachment
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import org.json.JSONObject

/**
 * A wall post: its author, text, attachments and likes.
 */
class Post @JvmOverloads constructor(
    val ownerId: Int,
    val postId: Int,
    private val text: String,
    private val owner: Owner?,
    private val attachments: ArrayList<Attachment>,
    private val likesCount: Int,
    private val repost: Post? = null,
    private val caption: Caption? = null
) : NewsEntry(), Ownable, WithAttachments, Likable, Favable {

    private var favedState = false

    /** The code the feed gave the post for its statistics (track_code); not serialized. */
    var trackCode: String? = null

    private val displayState = DisplayState()

    private var easyPromote: EasyPromote? = null

    private var flags = 0
    private var postType = "post"
    private var button: CarouselButton? = null
    private var socialButton: CarouselButton? = null
    private var activity: Activity? = null

    /**
     * Reads what the feed's item tells of the post beside its content: post_type, comments.can_post
     * (flag 2), marked_as_ads (2048), a "story" post_type (4096), its button and social_button
     * {title, action}, activity {type, comments [{id, from_id, text}]} and info_bar {text}. Only the
     * activity is serialized (the kept feed shows its comments).
     */
    fun readFeedFields(json: JSONObject, owners: Map<Int, Owner>) {
        postType = json.optString("post_type", "post")
        flags = (if (json.optJSONObject("comments")?.optInt("can_post") == 1) 2 else 0) or
                (if (json.optInt("marked_as_ads") == 1) 2048 else 0) or (if (postType == "story") 4096 else 0)
        button = json.optJSONObject("button")?.let { CarouselButton(it.optString("title"), ActionOpenUrl.parse(it.optJSONObject("action"))) }
        socialButton = json.optJSONObject("social_button")?.let { CarouselButton(it.optString("title"), ActionOpenUrl.parse(it.optJSONObject("action"))) }
        activity = json.optJSONObject("activity")?.let { a ->
            val comments = a.optJSONArray("comments")
            Activity(a.optInt("type", -1), (0 until (comments?.length() ?: 0)).map { comments!!.getJSONObject(it) }
                .map { Comment(it.optInt("id"), owners[it.optInt("from_id")], it.optString("text")) })
        }
        setInfoBar(json.optJSONObject("info_bar")?.optString("text"))
    }

    fun flags() = Flags(flags)

    fun postType() = postType

    fun hasButton() = button != null

    fun socialButton() = socialButton

    fun activity() = activity

    fun hasPoll() = attachments.any { it is PollAttachment }

    /** The post's flags: has(flag) tells whether the flag is set. */
    class Flags(private val value: Int) {
        fun has(flag: Int) = value and flag == flag
    }

    /** What the feed shows of the post's activity: its type (2: its last comments) and the comments. */
    class Activity(private val type: Int, private val comments: List<Comment>) {
        fun type() = type

        fun comments() = comments
    }

    /** The post's promotion as the server last told it; not serialized. */
    fun easyPromote() = easyPromote

    fun setEasyPromote(easyPromote: EasyPromote?) {
        this.easyPromote = easyPromote
    }

    override fun getEntryId() = "${ownerId}_$postId"

    /** A post's promotion: its status (1: it can be promoted; 3 to 7: a promotion's stages) and the text its row shows. */
    class EasyPromote(private val status: Int, val text: String) {
        fun getStatus() = status

        companion object {
            @JvmStatic
            fun parse(json: JSONObject) = EasyPromote(json.optInt("status"), json.optString("text"))
        }
    }

    /** How the post's rows show it; not serialized. */
    fun getDisplayState() = displayState

    class DisplayState {
        private var collapsible = true

        fun isCollapsible() = collapsible

        fun setCollapsible(collapsible: Boolean) {
            this.collapsible = collapsible
        }
    }

    override fun isFaved() = favedState

    override fun setFaved(faved: Boolean) {
        favedState = faved
    }

    fun getText(): String = text

    override fun getOwner(): Owner? = owner

    override fun getAttachments(): List<Attachment> = attachments

    override fun getLikesCount(): Int = likesCount

    /** The post this one reposts (the first of its copy history), if any. */
    fun getRepostedPost(): Post? = repost

    fun getAttachmentList(): List<Attachment> = attachments

    fun getCaption(): Caption? = caption

    /** The line over a post that names what brought it ("type") and the page it is about (source_id). */
    class Caption(val type: String, private val sourceId: Int) : Serializer.StreamParcelableAdapter() {
        fun getSourceId() = sourceId

        override fun serializeTo(s: Serializer) {
            s.writeString(type)
            s.writeInt(sourceId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Caption>() {
                override fun createFromSerializer(s: Serializer) = Caption(s.readString()!!, s.readInt())

                override fun newArray(size: Int) = arrayOfNulls<Caption>(size)
            }
        }
    }

    override fun getType() = 0

    /** Two copies of one post (an edited one and the one shown) are equal. */
    override fun equals(other: Any?) = other is Post && other.ownerId == ownerId && other.postId == postId

    override fun hashCode() = ownerId * 31 + postId

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(postId)
        s.writeString(text)
        s.writeStreamParcelable(owner)
        s.writeList(attachments)
        s.writeInt(likesCount)
        s.writeStreamParcelable(repost)
        s.writeStreamParcelable(caption)
        s.writeInt(if (activity == null) 0 else 1)
        activity?.let { a ->
            s.writeInt(a.type())
            s.writeInt(a.comments().size)
            a.comments().forEach { s.writeInt(it.id); s.writeStreamParcelable(it.author); s.writeString(it.text) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Post>() {
            override fun createFromSerializer(s: Serializer) = Post(s.readInt(), s.readInt(), s.readString()!!,
                s.readStreamParcelable(Owner::class.java.classLoader), s.readArrayList(Attachment::class.java.classLoader), s.readInt(),
                s.readStreamParcelable(Post::class.java.classLoader), s.readStreamParcelable(Caption::class.java.classLoader)).apply {
                if (s.readInt() == 1) activity = Activity(s.readInt(), (0 until s.readInt()).map {
                    Comment(s.readInt(), s.readStreamParcelable(Owner::class.java.classLoader), s.readString()) })
            }

            override fun newArray(size: Int) = arrayOfNulls<Post>(size)
        }
    }

    class Cut(
        val attachCount: Int,
        val textRate: Float,
        var collapsed: Boolean = true
    ) : Serializer.StreamParcelableAdapter() {
        // The collapsed state is not serialized
        override fun serializeTo(serializer: Serializer) {
            serializer.writeInt(attachCount)
            serializer.writeFloat(textRate)
        }

        /**
         * A negative attachCount marks the count as invalid.
         */
        val isAttachCountValid: Boolean
            get() = attachCount >= 0

        /**
         * collapsed is compared here even though serializeTo does not write it, so equality
         * follows in-memory state. Float compareTo treats NaN as equal to NaN, which matches
         * Float.hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Cut) return false

            return attachCount == other.attachCount &&
                    textRate.compareTo(other.textRate) == 0 &&
                    collapsed == other.collapsed
        }

        override fun hashCode(): Int {
            var result = attachCount
            result = 31 * result + textRate.hashCode()
            result = 31 * result + (if (collapsed) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Cut(attachCount=$attachCount, textRate=$textRate, collapsed=$collapsed)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Cut> = CutCreator()
        }
    }
}
