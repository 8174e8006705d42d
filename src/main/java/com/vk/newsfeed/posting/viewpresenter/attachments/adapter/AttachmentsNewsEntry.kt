package com.vk.newsfeed.posting.viewpresenter.attachments.adapter

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * A post's attachments as one entry (the posting screen's attachments row).
 */
class AttachmentsNewsEntry(val attachments: List<Attachment>) : NewsEntry() {

    override fun getType() = 23

    override fun serializeTo(s: Serializer) = s.writeList(attachments)

    companion object {
        @JvmField
        val CREATOR = AttachmentsNewsEntryCreator()
    }
}
