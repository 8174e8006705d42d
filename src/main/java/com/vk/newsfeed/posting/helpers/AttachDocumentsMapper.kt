/*
 * Stateless function object that wraps each Document in a new DocumentAttachment.
 */
package com.vk.newsfeed.posting.helpers

import com.dalsaza.lite.api.Document
import com.dalsaza.lite.attachments.DocumentAttachment

internal object AttachDocumentsMapper : (Document) -> DocumentAttachment {
    override fun invoke(document: Document) = DocumentAttachment(document)
}
