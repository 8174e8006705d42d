/*
 * Wraps a Document as a post attachment. Its title, size and url are read through from the
 * document on each call, and the attachment serializes as that one document.
 */
package com.dalsaza.lite.attachments

import com.dalsaza.lite.api.Document
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** A document attached to a post. */
class DocumentAttachment(val document: Document) : Attachment() {
    val title: String? get() = document.title
    val size: Int get() = document.size
    val url: String? get() = document.url

    override fun serializeTo(s: Serializer) = s.writeStreamParcelable(document)

    /**
     * Identity is owner id plus id, so owner 5, id 7 matches only another owner 5, id 7, and not
     * owner 6, id 7. hashCode uses the id alone, which equal attachments always share.
     */
    override fun equals(other: Any?) = other is DocumentAttachment && other.document.ownerId == document.ownerId && other.document.id == document.id

    override fun hashCode() = document.id

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DocumentAttachment>() {
            override fun createFromSerializer(s: Serializer) = DocumentAttachment(s.readStreamParcelable<Document>(Document::class.java.classLoader)!!)
            override fun newArray(size: Int) = arrayOfNulls<DocumentAttachment>(size)
        }
    }
}
