package com.vk.newsfeed.posting.viewpresenter.attachments

import com.vk.dto.common.Attachment

/**
 * What the posting screen hears from an attachment's preview: a tap on the attachment, or on the
 * frame around it.
 */
interface AttachmentsPreviewInterfaces {
    fun onAttachmentClick(attachment: Attachment?)

    fun onAttachmentWrapClick(attachment: Attachment?)
}
