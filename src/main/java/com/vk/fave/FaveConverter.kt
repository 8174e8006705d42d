package com.vk.fave

import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.dto.articles.Article
import com.vk.dto.common.Attachment
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Videos
import com.vk.fave.entities.FaveType

/** What a bookmark shows of its content, by the content's kind. */
object FaveConverter {
    @JvmStatic
    fun toOwner(content: Favable?): Owner? = when (content) {
        is Article -> content.owner
        is Post -> content.getOwner()
        else -> null
    }

    /** An article bookmark shows the article itself, with no attachments. */
    @JvmStatic
    fun toAttachments(content: Favable?): List<Attachment> = when (content) {
        is Post -> content.getAttachments()
        is VideoAttachment -> listOf(content)
        else -> emptyList()
    }

    /** What a feed entry bookmarks: a bookmark's content, the post or the video itself. */
    fun toFavable(entry: NewsEntry): Favable? = when (entry) {
        is FaveEntry -> entry.faveItem.content
        is Post -> entry
        is Videos -> entry.video
        else -> null
    }

    fun getFavableType(favable: Favable): FaveType? = when (favable) {
        is Post -> FaveType.POST
        is Article -> FaveType.ARTICLE
        is VideoAttachment -> FaveType.VIDEO
        else -> null
    }

    fun getEntryType(entry: FaveEntry): FaveType? = getFavableType(entry.faveItem.content)

    fun isFaved(entry: FaveEntry) = entry.isFaved

    /** The owner and the id the server knows the content by. */
    fun getItemIds(favable: Favable): Pair<Int, Int>? = when (favable) {
        is Post -> Pair(favable.ownerId, favable.postId)
        is Article -> Pair(favable.ownerId, favable.id)
        is VideoAttachment -> Pair(favable.videoFile.ownerId, favable.videoFile.videoId)
        else -> null
    }

    /** The web address of the content, for the ones that have one. */
    fun getUrl(favable: Favable?): String? = (favable as? Article)?.url
}
