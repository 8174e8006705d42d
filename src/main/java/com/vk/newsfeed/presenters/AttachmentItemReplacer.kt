/*
 * Walks a presenter's adapter item by item and swaps each attachment display item that holds an
 * equal attachment for a new item built around the stored attachment.
 */
package com.vk.newsfeed.presenters

import com.vk.dto.common.Attachment
import com.vk.newsfeed.items.AttachmentPostDisplayItem
import com.dalsaza.lite.ui.posts.PostDisplayItem

class AttachmentItemReplacer(
    private val presenter: EntriesListPresenter,
    private val attachment: Attachment
) : Function2<Int, PostDisplayItem, Unit> {

    override fun invoke(position: Int, item: PostDisplayItem) {
        replaceAttachmentItem(position, item)
    }

    private fun replaceAttachmentItem(position: Int, item: PostDisplayItem) {
        // Items are matched by equality, not identity; the new item keeps the old entry, root
        // entry, display type and attachment index, so only the attachment reference changes.
        if (item is AttachmentPostDisplayItem && (item as AttachmentPostDisplayItem).getAttachment() == attachment) {
            presenter.getAdapter().replaceItem(
                position,
                AttachmentPostDisplayItem(
                    item.entry,
                    item.rootEntry,
                    (item as AttachmentPostDisplayItem).getDisplayType(),
                    attachment,
                    (item as AttachmentPostDisplayItem).getAttachmentIndex()
                )
            )
        }
    }
}
