package com.vk.music.utils

import android.view.View

/**
 * Stand-in for the mini audio player under a screen (the player's views are not part of this
 * build): the screen's view is shown as it is.
 */
class SmallPlayerHelper {

    private var wrapped: View? = null

    fun wrap(view: View): View {
        wrapped = view
        return view
    }

    fun release() {
        wrapped = null
    }
}
