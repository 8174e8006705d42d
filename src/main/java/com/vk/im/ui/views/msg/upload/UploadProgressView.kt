package com.vk.im.ui.views.msg.upload

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** An attach's upload progress in percent over its preview. */
class UploadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
    }
}
