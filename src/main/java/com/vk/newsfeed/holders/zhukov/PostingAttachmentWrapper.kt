package com.vk.newsfeed.holders.zhukov

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The frame of an attachment's tile in the posting screen: taps on it go to listener; it shows a progress while the attachment uploads. */
class PostingAttachmentWrapper(wrap: ViewGroup, listener: View.OnClickListener) {
    private val progress = ProgressBar(wrap.context).apply { visibility = View.GONE }

    init {
        wrap.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        wrap.setOnClickListener(listener)
    }

    fun setProgressVisible(visible: Boolean) {
        progress.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
