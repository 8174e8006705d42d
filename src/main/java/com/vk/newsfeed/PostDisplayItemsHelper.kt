package com.vk.newsfeed

import com.dalsaza.lite.attachments.ArticleAttachment
import com.dalsaza.lite.attachments.AudioArtistAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.helpers.prefetch.ImageAttachmentsHelperProvider
import com.vk.newsfeed.items.TextPostDisplayItem
import com.vk.newsfeed.presenters.EntriesAdapter

/** The content rows of a feed entry, as PostDisplayItemsBuilder places them. */
object PostDisplayItemsHelper {

    /** A card for each photo, document, place, article and artist (its payload), a row with its title for each video. */
    fun createItems(attachments: List<Attachment>?, entry: NewsEntry, referer: String, needContent: Boolean, interact: PostInteract): List<PostDisplayItem> =
        attachments.orEmpty().mapNotNull {
            when (it) {
                is PhotoAttachment, is DocumentAttachment, is GeoAttachment, is ArticleAttachment, is AudioArtistAttachment ->
                    PostDisplayItem(entry, EntriesAdapter.ATTACHMENT).apply { payload = it }
                is VideoAttachment -> VideoRow(entry, it)
                else -> null
            }
        }

    /** A post's text row (its pictures fetched ahead), then its attachments' rows. */
    fun addPostItems(items: ArrayList<PostDisplayItem>, post: Post, entry: NewsEntry, needContent: Boolean, referer: String, interact: PostInteract) {
        items.add(TextPostDisplayItem(post).apply { prefetchHelper = ImageAttachmentsHelperProvider() })
        items.addAll(createItems(post.getAttachments(), post, referer, needContent, interact))
    }

    private class VideoRow(entry: NewsEntry, video: VideoAttachment) : PostDisplayItem(entry, 0) {
        override val text: CharSequence? = video.videoFile?.title
    }
}
