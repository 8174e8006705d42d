package com.vk.newsfeed.posting.viewpresenter.attachments

import android.view.View

/**
 * An attachment's view that the posting screen can preview: the screen sets its click listener.
 */
interface AttachmentsPreviewInterfaces3 {
    fun setClickListener(listener: View.OnClickListener)
}
