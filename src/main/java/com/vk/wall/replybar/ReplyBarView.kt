package com.vk.wall.replybar

import android.content.Context
import android.view.View
import android.widget.LinearLayout

/**
 * The reply line under a comments list.
 */
class ReplyBarView(context: Context) : LinearLayout(context) {

    /** The height the bar takes over the list: none when hidden. */
    fun getVisibleHeight() = if (visibility == View.VISIBLE) height else 0
}
