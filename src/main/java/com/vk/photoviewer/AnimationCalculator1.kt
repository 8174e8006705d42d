package com.vk.photoviewer

import android.graphics.Rect
import android.view.View

/**
 * Where a view stands on the screen, for the viewer's open and close animations.
 */
object AnimationCalculator1 {
    @JvmStatic
    fun getViewRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
