package com.vk.newsfeed.holders.attachments

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * A post's attachment card in a feed list, inflated from layoutId into parentGroup: the attachment
 * it shows, the entry of its row (item) and the row's ref.
 */
abstract class BaseAttachmentHolder(layoutId: Int, val parentGroup: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parentGroup.context).inflate(layoutId, parentGroup, false)) {

    var attachment: Attachment? = null
    var ref: String? = null
    var item: NewsEntry? = null
        private set

    val newsEntry: NewsEntry?
        get() = item

    val context: Context
        get() = itemView.context

    val resources: Resources
        get() = itemView.resources

    abstract fun bind(entry: NewsEntry?)

    abstract fun bindObject(obj: Any?)

    /** Marks the card as the chosen one; cards show no mark by default. */
    open fun setHighlighted(isSelected: Boolean) {}

    /** Shows attachment of entry, in a list of the given ref. */
    fun bindAttachment(entry: NewsEntry, attachment: Attachment, ref: String?) {
        this.attachment = attachment
        this.ref = ref
        item = entry
        bindObject(entry)
    }
}
