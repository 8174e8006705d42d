/*
 * Null-tolerant wrapper that returns the view's rect from AnimationCalculator1, or null for a null
 * view.
 */
package com.vk.photoviewer

import android.graphics.Rect
import android.view.View

object ViewRectProvider {
    fun getRect(view: View?): Rect? {
        return if (view != null) AnimationCalculator1.getViewRect(view) else null
    }
}
