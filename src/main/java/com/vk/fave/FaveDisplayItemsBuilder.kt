/*
 * Turns a bookmark feed entry into one or two display rows: a content row (an optional type label
 * plus the content's text) and a tags row when it has tags. An entry that is not a FaveEntry
 * yields no rows.
 */
package com.vk.fave

import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.core.util.AppContextHolder
import com.vk.dto.articles.Article
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveType

/**
 * The rows of a bookmark: its content (with its type unless the list shows one type), then its
 * tags when it has any.
 */
object FaveDisplayItemsBuilder {
    const val VIEW_CONTENT = 0
    const val VIEW_TAGS = 1

    fun build(entry: NewsEntry, feedName: String, ref: String): List<PostDisplayItem> {
        if (entry !is FaveEntry) return emptyList()
        val content = entry.faveItem.content
        // Article: title, then owner name. Post: owner name, then text. Video: its title. The trim
        // drops the newline an empty part leaves, so a post without text gives "Name\n", which
        // becomes "Name".
        val text = when (content) {
            is Article -> "${content.title}\n${content.owner?.name ?: ""}"
            is Post -> "${content.getOwner()?.name ?: ""}\n${content.getText()}"
            is VideoAttachment -> content.videoFile.title ?: ""
            else -> ""
        }.trim()
        val type = FaveConverter.getFavableType(content)
        // There is no label in a type-filtered list or for content with no type. Otherwise the
        // type's string is followed by " · ".
        val label = if (type == null || entry.isTypeFilter) "" else AppContextHolder.context.getString(typeName(type)) + " · "
        val rows = arrayListOf<PostDisplayItem>(FaveDisplayItem(entry, VIEW_CONTENT, label + text))
        if (entry.faveItem.tags.isNotEmpty()) {
            // Tags become one space-separated line; tags a and b give "#a #b".
            rows.add(FaveDisplayItem(entry, VIEW_TAGS, entry.faveItem.tags.joinToString(" ") { "#" + it.name }))
        }
        return rows
    }

    fun typeName(type: FaveType): Int = when (type) {
        FaveType.POST -> R.string.fave_type_post
        FaveType.ARTICLE -> R.string.fave_type_article
        FaveType.LINK -> R.string.fave_type_link
        FaveType.PODCAST -> R.string.fave_type_podcast
        FaveType.VIDEO -> R.string.fave_type_video
        FaveType.PRODUCT -> R.string.fave_type_product
        FaveType.NARRATIVE -> R.string.fave_type_narrative
    }

    /** A bookmark row and its text. */
    class FaveDisplayItem(entry: NewsEntry, viewType: Int, override val text: CharSequence) : PostDisplayItem(entry, viewType)
}
