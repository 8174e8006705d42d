package com.vk.newsfeed.posting.helpers

import com.dalsaza.lite.api.Document
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.PendingDocumentAttachment
import com.vk.dto.common.Attachment

/** Attaches documents to a post being written; [attachFilter] tells which are attached already. */
class PostingAttachmentsHelper(var attachFilter: AttachFilter? = null) {

    interface AttachFilter {
        fun isAttached(attachment: Attachment): Boolean
    }

    /** The documents picked on the device that are not attached yet. */
    fun documentsFromDevice(picked: List<PendingDocumentAttachment>): List<PendingDocumentAttachment> = picked.filter(AttachDocumentsFromDeviceFilter(this))

    /** The saved documents as the post's attachments. */
    fun documentAttachments(documents: List<Document>): List<DocumentAttachment> = documents.map(AttachDocumentsMapper)
}
