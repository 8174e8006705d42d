package com.vk.newsfeed.posting.helpers

import com.vk.dto.common.Attachment

/** Attaches documents to a post being written; [attachFilter] tells which are attached already. */
class PostingAttachmentsHelper(var attachFilter: AttachFilter? = null) {

    interface AttachFilter {
        fun isAttached(attachment: Attachment): Boolean
    }
}
