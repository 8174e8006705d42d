/*
 * A function object that returns a new empty Rect on every invoke, so callers never share one.
 */
package com.vk.im.ui.views.avatars

import android.graphics.Rect

internal object SrcRectInitializer : (() -> Rect) {
    override fun invoke() = createSrcRect()

    fun createSrcRect() = Rect()
}
