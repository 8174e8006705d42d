package com.vk.photoviewer

import android.graphics.Rect

/** Where the photo shown now stands on the host's screen: the viewer opens from it and hides back into it. */
class AnimationCalculator(private val sourceRect: (Int) -> Rect?, private val position: () -> Int) {

    /** Null when the host no longer shows that photo. */
    fun source(): Rect? = sourceRect(position())
}
