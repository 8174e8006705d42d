package com.vk.newsfeed.items

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/** A row showing one attachment of its entry: the attachment and its index among the entry's. */
class AttachmentPostDisplayItem(
    entry: NewsEntry,
    rootEntry: NewsEntry,
    displayType: Int,
    private val attachment: Attachment,
    private val attachmentIndex: Int = 0
) : PostDisplayItem(entry, rootEntry, displayType) {

    fun getAttachment() = attachment

    fun getDisplayType() = viewType

    fun getAttachmentIndex() = attachmentIndex
}
