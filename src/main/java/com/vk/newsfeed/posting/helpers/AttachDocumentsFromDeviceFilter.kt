/*
 * Predicate that keeps a pending document only when the helper's attach filter does not report it
 * as attached.
 */
package com.vk.newsfeed.posting.helpers

import com.dalsaza.lite.attachments.PendingDocumentAttachment

internal class AttachDocumentsFromDeviceFilter(private val helper: PostingAttachmentsHelper) : (PendingDocumentAttachment) -> Boolean {
    /**
     * When attachFilter is null, every attachment passes.
     */
    override fun invoke(attachment: PendingDocumentAttachment) = helper.run { attachFilter?.run { !isAttached(attachment) } ?: true }
}
