package com.vk.newsfeed.posting.viewpresenter.attachments

import android.view.View
import com.vk.dto.common.Attachment

/**
 * A tile of the posting screen's attachments: it shows one attachment; by default it takes no click
 * listener (its own controls handle taps).
 */
interface AttachmentsPreviewHolder : AttachmentsPreviewInterfaces3 {
    fun showAttachment(item: Attachment)

    override fun setClickListener(listener: View.OnClickListener) {
    }
}
