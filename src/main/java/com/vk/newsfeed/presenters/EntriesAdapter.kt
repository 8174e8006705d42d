package com.vk.newsfeed.presenters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.newsfeed.holders.TagConfirmationHolder
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.newsfeed.holders.attachments.PhotoHolder
import com.vk.dto.common.Attachment
import com.vk.newsfeed.holders.attachments.CheckInHolder
import com.dalsaza.lite.attachments.ArticleAttachment
import com.dalsaza.lite.attachments.AudioArtistAttachment
import com.vk.newsfeed.holders.attachments.AppsCarouselHolder
import com.vk.newsfeed.holders.attachments.AudioArtistCommentsHolder
import com.vk.newsfeed.holders.attachments.ArticleSnippetHolder
import com.vk.newsfeed.holders.attachments.BaseAttachmentHolder
import com.vk.newsfeed.holders.attachments.DocumentFileHolder
import com.vk.newsfeed.adapters.PostDisplayItemsAdapter
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Videos
import com.vk.common.links.OpenFunctions1
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.dalsaza.lite.ui.b.LikeLabelFormatter
import com.vk.newsfeed.holders.ShittyHeaderHolder
import com.vk.newsfeed.holders.inline.InlineCommentHolder
import com.vk.common.view.WidgetViewFactory
import com.vk.dto.newsfeed.entries.widget.Widget

/**
 * The rows of an entries list: each display item's text; the first row of each entry carries the
 * button that opens the entry's menu. A photo tag row (TAG_CONFIRMATION) is a TagConfirmationHolder,
 * whose confirm or remove takes its entry out of the list. A post's document and place cards
 * (ATTACHMENT, PLACE) open the document or the place on a tap; an article's (ARTICLE) opens the
 * article, and its button bookmarks it; an artist's (ARTIST) opens the artist's tracks; a photo's (PHOTO) shows the picture. An apps
 * carousel (APPS_CAROUSEL) shows its cards. A post's promotion row shows the promotion's text; its
 * likes row (LIKES), the likes count (LikeLabelFormatter); an inline comment's row, its author and text. The builder's other rows (headers, footers) are plain rows.
 */
class EntriesAdapter(private val presenter: EntriesListPresenter) : PostDisplayItemsAdapter() {

    val list: MutableList<PostDisplayItem>
        get() = items

    fun rebuild() {
        items.clear()
        items.addAll(presenter.buildRows())
        notifyDataSetChanged()
    }

    fun size() = items.size

    fun getItemAt(position: Int) = items[position]

    override fun getItemViewType(position: Int) = when (items[position].viewType) {
        TAG_CONFIRMATION -> TAG_CONFIRMATION
        APPS_CAROUSEL -> APPS_CAROUSEL
        AD_HEADER -> AD_HEADER
        ATTACHMENT -> when (items[position].payload) {
            is GeoAttachment -> PLACE
            is ArticleAttachment -> ARTICLE
            is AudioArtistAttachment -> ARTIST
            is PhotoAttachment -> PHOTO
            else -> ATTACHMENT
        }
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TAG_CONFIRMATION -> TagConfirmationHolder(parent)
        AD_HEADER -> ShittyHeaderHolder(parent)
        ATTACHMENT -> DocumentFileHolder(parent)
        PLACE -> CheckInHolder(parent)
        ARTICLE -> ArticleSnippetHolder(parent)
        ARTIST -> AudioArtistCommentsHolder(parent)
        PHOTO -> PhotoHolder(parent)
        APPS_CAROUSEL -> AppsCarouselHolder(parent)
        else -> RowHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseAttachmentHolder) {
            holder.bindAttachment(items[position].entry, items[position].payload as Attachment, presenter.getRefererName())
            return
        }
        if (holder is AppsCarouselHolder) {
            holder.bindDisplayItem(items[position])
            return
        }
        if (holder is ShittyHeaderHolder) return holder.bindItem(items[position].entry as ShitAttachment)
        if (holder is TagConfirmationHolder) {
            val entry = items[position].entry
            holder.setRemoveCallback(Runnable { presenter.removeEntry(entry) })
            holder.bindDisplayItem(items[position])
            return
        }
        holder as RowHolder
        holder.first = position == 0 || items[position - 1].entry !== items[position].entry
        holder.bindItem(items[position])
    }

    inner class RowHolder(parent: ViewGroup) : RecyclerHolder<PostDisplayItem>(R.layout.entries_list_row, parent) {
        private val textView: TextView = itemView.findViewById(R.id.entry_text)
        private val menuView: View = itemView.findViewById(R.id.entry_menu)
        var first = false

        init {
            menuView.setOnClickListener { v -> item?.let { presenter.showEntryMenu(v, it.entry) } }
            // A video entry's rows open its video (a live one on its live screen).
            itemView.setOnClickListener { (item?.entry as? Videos)?.video?.videoFile?.let { OpenFunctions1.openVideo(itemView.context, it, null, null, null, null, true) } }
        }

        override fun bind(item: PostDisplayItem) {
            val entry = item.entry
            textView.text = when {
                item.viewType == PROMOTE || item.viewType == PROMOTION -> (entry as Post).easyPromote()?.text
                // The feed item names no one who liked it: the formatter gives its count label.
                item.viewType == LIKES && entry is Likable -> LikeLabelFormatter().format(0, entry.likesCount, emptyList())
                entry is Widget && item.viewType == WidgetViewFactory.viewType(entry) -> entry.title
                item.viewType == InlineCommentHolder.TEXT -> (entry as Post).activity()?.comments()?.get(item.commentIndex)?.let { "${it.author?.name}: ${it.text}" }
                // A video entry's header row: the video's owner.
                item.viewType == 0 && entry is Videos && item.text == null -> entry.video?.videoFile?.ownerName
                else -> item.text
            }
            menuView.visibility = if (first) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /** The view type of a row of a photo tag waiting for confirmation. */
        const val TAG_CONFIRMATION = 1001

        /** A post's attachment card: a document's; PLACE, a place's. */
        const val ATTACHMENT = 1003
        const val PLACE = 1004
        const val ARTICLE = 1005
        const val ARTIST = 1006
        const val PHOTO = 1007
        const val APPS_CAROUSEL = 383

        /** A post's promotion row: it can be promoted (PROMOTE), or its promotion's stage (PROMOTION). */
        const val PROMOTE = 56
        const val PROMOTION = 57

        /** A post's likes row. */
        const val LIKES = 1

        /** An ad's row. */
        const val AD_HEADER = 12
    }
}
