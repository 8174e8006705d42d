/*
 * DiscoverItem holds one discover catalog entry, as read from the server or from a Serializer
 * stream. Its init block derives display values from the post or video: the image, content type,
 * duration, headline, subtitle, text and like counter. hasContent uses the template and these
 * values to decide whether the item has enough to show. serializeTo and CREATOR write and read the
 * constructor fields in the same fixed order. The derived values are never written; they are
 * rebuilt by init whenever an item is read back.
 */
package com.vk.dto.discover

import android.graphics.RectF
import android.text.Spannable
import android.text.TextUtils
import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import com.vk.core.util.StringUtils
import com.vk.discover.DiscoverLayoutParams
import com.vk.dto.common.Action
import com.vk.dto.common.Attachment
import com.vk.dto.common.Image
import com.vk.dto.common.VerifyInfo
import com.vk.dto.discover.carousel.Carousel
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.newsfeed.entries.LatestNewsItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.stories.model.StoriesContainer
import com.vk.emoji.Emoji
import com.vk.libvideo.VideoUtils
import com.dalsaza.lite.ExpandTextSpan
import com.dalsaza.lite.LinkParser
import com.dalsaza.lite.LinkSpan
import com.dalsaza.lite.attachments.ArticleAttachment
import com.dalsaza.lite.attachments.VideoAttachment

/**
 * A single item of a discover catalog
 */
data class DiscoverItem(
        var template: Template,
        val action: Action? = null,
        val hashtags: ArrayList<HashTag>? = null,
        var stories: ArrayList<StoriesContainer>? = null,
        val post: NewsEntry? = null,
        val postOwnerVerifyInfo: VerifyInfo = VerifyInfo(),
        val title: String? = null,
        val video: VideoAttachment? = null,
        val info: Info? = null,
        val cropRect: RectF? = null,
        val trackCode: String? = null,
        val articles: ArrayList<LatestNewsItem>? = null,
        val gateways: ArrayList<Gateway>? = null,
        val carousel: Carousel? = null,
        var layoutParams: DiscoverLayoutParams = DiscoverLayoutParams(),
        var hidden: Boolean = false,
        var stableId: Long = -1
) : Serializer.StreamParcelableAdapter() {

    /**
     * image and imageType are set only when attachment is non-null; a null attachment leaves both
     * null, and contentType then becomes NONE.
     */
    val image: Image?
    val attachment: Attachment?
    val duration: String?
    val contentType: ContentType
    /**
     * headline, subtitle and text come from the live video's owner and title when the LIVE
     * template has a video file, and from the post owner and post text otherwise.
     */
    val headline: CharSequence?
    val imageType: Image.ConvertToImage.Type?
    val subtitle: CharSequence?
    val text: CharSequence?
    val counterText: CharSequence?
    val likesCount: Int
    /**
     * True when link parsing and emoji replacement changed the characters of the post text
     * compared with the text after blank lines were collapsed.
     */
    val textModified: Boolean
    val articleAttachment: ArticleAttachment?

    init {
        // The video takes precedence over the post's first ConvertToImage attachment, but only
        // when post is WithAttachments; with a null or other post, attachment stays null even if
        // video is set.
        if (post is WithAttachments) {
            attachment = Serializer.copy((video ?: post.getAttachments()?.firstOrNull { it is Image.ConvertToImage }) as Serializer.StreamParcelable?) as Attachment?
            articleAttachment = Serializer.copy(post.getAttachments()?.firstOrNull { it is ArticleAttachment } as Serializer.StreamParcelable?) as ArticleAttachment?
        } else {
            attachment = null
            articleAttachment = null
        }
        // Marks the attachment as coming from discover, if there is one.
        attachment?.setFromDiscover(true)

        val convertible = attachment as Image.ConvertToImage?
        image = convertible?.toImage()
        imageType = convertible?.imageType()

        // Video and live types both map to VIDEO, so a live stream also gets a duration.
        contentType = when(imageType) {
            Image.ConvertToImage.Type.video, Image.ConvertToImage.Type.live -> ContentType.VIDEO
            Image.ConvertToImage.Type.gif -> ContentType.GIF
            Image.ConvertToImage.Type.image -> ContentType.IMAGE
            else -> ContentType.NONE
        }
        // Only VIDEO items look up a video file; for every other type, duration stays null and the
        // LIVE branch below is skipped.
        val content = if (contentType == ContentType.VIDEO) (attachment as VideoAttachment?)?.getVideoFile() else null
        val flags = 0
        duration = if(content != null) VideoUtils.formatDuration(AppContextHolder.context, content, flags) else null

        // A LIVE item without a video file falls through to the post-based branch.
        if (template == Template.LIVE && content != null) {
            headline = content.ownerPhoto
            subtitle = Emoji.getInstance().replaceEmoji(content.ownerName ?: "")
            text = content.title
            textModified = false
        } else {
            // A post that is not Ownable gives an empty subtitle and a null headline.
            subtitle = if(post is Ownable) Emoji.getInstance().replaceEmoji(post.getOwner()?.getName()) else ""
            headline = if(post is Ownable) post.getOwner()?.getAvatar() else null
            if (post is Post) {
                // Collapses each run of newlines, plus any whitespace after them, into a single
                // newline. For example, "a\n  \n\nb" becomes "a\nb", and "a\n  b" becomes "a\nb".
                val linkifyText = post.getText().replace("(\n(\\s)*)+".toRegex(), "\n")
                text = Emoji.getInstance().replaceEmoji(LinkParser.linkify(LinkParser.parse(linkifyText, 11), false))
                textModified = !TextUtils.equals(text, linkifyText)
                // Only spans that are LinkSpan but not ExpandTextSpan get the new colour
                // attribute; plain, non-Spannable text skips this step.
                val linkSpans = if (text is Spannable) (text as Spannable).getSpans(0, text.length, LinkSpan::class.java) else null
                linkSpans?.forEach {
                    if (it !is ExpandTextSpan) {
                        it.setColorAttr(2130969808)
                    }
                }
            } else {
                text = null
                textModified = false
            }
        }

        // A count of zero gives likesCount 0 and a null counterText, so no counter label is shown.
        if (post is Likable) {
            val count = post.getLikesCount()
            likesCount = count.toInt()
            counterText = if (count > 0) StringUtils.formatCounter(count) else null
        } else {
            likesCount = 0
            counterText = null
        }
    }

    /**
     * Measures the widest available size and requires a width-to-height ratio strictly between 0.1
     * and 10. For example, 1080x720 gives 1.5 and passes, while 100x1200 gives about 0.083 and
     * fails. A missing image or a zero height returns false.
     */
    private fun hasValidAspect(image: Image?): Boolean {
        val imageSize = image?.getImageByWidth(Int.MAX_VALUE)
        if(imageSize == null || imageSize.getHeight() == 0) return false
        val aspectRatio = imageSize.getWidth().toFloat() / imageSize.getHeight()
        return 0.1f < aspectRatio && aspectRatio < 10f
    }

    /**
     * The write order must match the read order in CREATOR exactly; changing one without the other
     * misaligns every field that follows.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(template.serverName)
        s.writeStreamParcelable(action)
        s.writeStreamParcelableList(hashtags)
        s.writeStreamParcelableList(stories)
        s.writeStreamParcelable(post)
        s.writeStreamParcelable(postOwnerVerifyInfo)
        s.writeString(title)
        s.writeStreamParcelable(video)
        s.writeStreamParcelable(this.info)
        // Written as a presence flag followed by left, top, right and bottom, so a null rect takes
        // only the flag.
        writeCropRect(s, cropRect)
        s.writeString(trackCode)
        s.writeStreamParcelableList(articles)
        s.writeStreamParcelableList(gateways)
        s.writeStreamParcelable(carousel)
        s.writeStreamParcelable(layoutParams)
        s.writeBoolean(hidden)
        s.writeLong(stableId)
    }

    /**
     * A hidden item never counts as having a visible post, even when post is set.
     */
    fun hasVisiblePost(): Boolean = post != null && !hidden

    /**
     * Each template checks only the fields it renders. The when covers every Template value, so a
     * new template must be added here as well.
     */
    fun hasContent(): Boolean {
        return when(template) {
            Template.LIVE -> attachment is VideoAttachment
            Template.GRID_MEDIA -> hasValidAspect(image)
            Template.POST_MEDIA -> post != null && hasValidAspect(image)
            Template.POST_TEXT -> post != null && (text?.length ?: 0) > 0
            Template.HASHTAGS -> hashtags?.isNotEmpty() ?: false
            Template.STORIES -> stories?.isNotEmpty() ?: false
            // Lazy stories always count as having content, even though stories may still be empty.
            Template.LAZY_STORIES -> true
            // A null or empty title gives false.
            Template.TITLE -> if(title?.isNotEmpty() == true) true else false
            Template.INFO -> info != null
            Template.ARTICLES -> articles?.isNotEmpty() ?: false
            Template.ARTICLE -> articleAttachment != null
            Template.SHEET -> post != null
            Template.GATEWAYS -> gateways?.isNotEmpty() ?: false
            Template.CAROUSEL -> carousel?.hasItems() ?: false
        }
    }

    /**
     * serverName is the value that is written out and matched by findTemplate. canBeRemoved
     * defaults to true and is false only for GRID_MEDIA.
     */
    enum class Template(val serverName: String, val canBeRemoved: Boolean = true) {
        GRID_MEDIA("grid_media", false),
        POST_MEDIA("post_media"),
        POST_TEXT("post_text"),
        HASHTAGS("hashtags"),
        STORIES("stories"),
        LAZY_STORIES("lazy_stories"),
        LIVE("live"),
        TITLE("title"),
        INFO("info"),
        ARTICLES("articles"),
        ARTICLE("article"),
        /**
         * SHEET is stored under the server name "ads", not "sheet".
         */
        SHEET("ads"),
        GATEWAYS("gateways"),
        CAROUSEL("carousel")
    }

    enum class ContentType {
        NONE,
        VIDEO,
        GIF,
        IMAGE
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DiscoverItem>() {

            // Each field is read in the order serializeTo writes it. An unknown template name
            // makes findTemplate return null, and the !! then throws. postOwnerVerifyInfo and
            // layoutParams are also asserted non-null.
            override fun createFromSerializer(s: Serializer): DiscoverItem? {
                return DiscoverItem(
                        template = findTemplate(s.readString())!!,
                        action = s.readStreamParcelable<Action>(Action::class.java.classLoader),
                        hashtags = s.readTypedArrayList(HashTag.CREATOR),
                        stories = s.readArrayList<StoriesContainer>(StoriesContainer::class.java.classLoader),
                        post = s.readStreamParcelable<NewsEntry>(NewsEntry::class.java.classLoader),
                        postOwnerVerifyInfo = s.readStreamParcelable<VerifyInfo>(VerifyInfo::class.java.classLoader)!!,
                        title = s.readString(),
                        video = s.readStreamParcelable<VideoAttachment>(VideoAttachment::class.java.classLoader),
                        info = s.readStreamParcelable<Info>(Info::class.java.classLoader),
                        cropRect = readCropRect(s),
                        trackCode = s.readString(),
                        articles = s.readTypedArrayList(LatestNewsItem.CREATOR),
                        gateways = s.readTypedArrayList(Gateway.CREATOR),
                        carousel = s.readStreamParcelable<Carousel>(Carousel::class.java.classLoader),
                        layoutParams = s.readStreamParcelable<DiscoverLayoutParams>(DiscoverLayoutParams::class.java.classLoader)!!,
                        hidden = s.readBoolean(),
                        stableId = s.readLong()
                )
            }

            override fun newArray(size: Int): Array<DiscoverItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads the flag written by writeCropRect, then the four floats in the order left, top,
         * right, bottom.
         */
        private fun readCropRect(s: Serializer) =
                if (s.readBoolean()) RectF(s.readFloat(), s.readFloat(), s.readFloat(), s.readFloat()) else null

        private fun writeCropRect(s: Serializer, cropRect: RectF?) {
            with(s) {
                if (cropRect != null) {
                    writeBoolean(true)
                    writeFloat(cropRect.left)
                    writeFloat(cropRect.top)
                    writeFloat(cropRect.right)
                    writeFloat(cropRect.bottom)
                } else {
                    writeBoolean(false)
                }
            }
        }

        /**
         * Matches on serverName rather than the enum name, so "ads" resolves to SHEET. A null or
         * unknown name returns null.
         */
        fun findTemplate(serverName: String?): Template? {
            return Template.values().find { it.serverName == serverName }
        }
    }
}
