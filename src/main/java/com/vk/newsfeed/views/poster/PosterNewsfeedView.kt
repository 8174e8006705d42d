package com.vk.newsfeed.views.poster

import android.content.Context
import android.widget.FrameLayout

/**
 * A poster as the feed shows it: its text field over the background, which skips long clicks
 * where the device turns them off.
 */
class PosterNewsfeedView(context: Context) : FrameLayout(context) {
    val textView: PosterEditText = PosterNoLongClickEditText(this, context).also { addView(it) }
}
