/*
 * Shows a video attachment preview in the posting screen and sends its clicks to an optional
 * preview listener. Binding goes through the wrapped VideoSimpleHolder with interaction turned
 * off. Both the wrap click and the item click read previewListener only when a click happens, so a
 * listener set after construction still takes effect. Without a listener, a wrap click does
 * nothing and an item click falls back to BaseHolder.
 */
package com.vk.newsfeed.holders.zhukov

import android.view.View
import com.vk.dto.common.Attachment
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewHolder
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.ui.holder.video.VideoSimpleHolder

open class VideoHolder(holder: VideoSimpleHolder, i: Int = 1) : BaseHolder(holder.itemView, i),
    AttachmentsPreviewHolder {

    private val videoHolder: VideoSimpleHolder = holder

    /**
     * This initializer runs before previewListener is declared, but the listener is read only
     * inside onClick, so the order causes no problem.
     */
    private val attachmentWrapper = PostingAttachmentWrapper(itemView.findViewById(R.id.video_wrap), object : View.OnClickListener {
        override fun onClick(v: View) {
            previewListener?.onAttachmentWrapClick(getAttachment())
        }
    })

    private var previewListener: AttachmentsPreviewInterfaces? = null

    override fun setClickListener(clickListener: View.OnClickListener) {
        super<AttachmentsPreviewHolder>.setClickListener(clickListener)
    }

    /**
     * Any attachment that is not a VideoAttachment is silently ignored, and the view keeps
     * whatever it showed before.
     */
    override fun showAttachment(item: Attachment) {
        if (item is VideoAttachment) {
            videoHolder.setInteractive(false)
            videoHolder.bind(item)
        }
    }

    fun setPreviewListener(clickListener: AttachmentsPreviewInterfaces) {
        this.previewListener = clickListener
    }

    fun setProgressVisible(visible: Boolean) {
        attachmentWrapper.setProgressVisible(visible)
    }

    /**
     * A set preview listener takes the click instead of the base handler, so the two never both
     * run.
     */
    override fun onClick(v: View) {
        if (previewListener != null) {
            previewListener!!.onAttachmentClick(getAttachment())
        } else {
            super.onClick(v)
        }
    }

    protected fun getPreviewListener(): AttachmentsPreviewInterfaces? {
        return previewListener
    }

    fun getVideoHolder(): VideoSimpleHolder {
        return videoHolder
    }
}
