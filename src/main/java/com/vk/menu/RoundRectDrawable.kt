/*
 * Paints the canvas clip area as an anti-aliased rounded rectangle. The fill colour comes from a
 * theme attribute, and the radius is read from StackedAppsView.getCorner() on every draw.
 */
package com.vk.menu

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape
import com.vk.core.ui.themes.VKThemeHelper

class RoundRectDrawable internal constructor(shape: Shape) : ShapeDrawable(shape) {

    private val bounds = RectF()

    init {
        with(paint) {
            flags = Paint.ANTI_ALIAS_FLAG
            color = VKThemeHelper.resolveColor(2130968705)
        }
    }

    override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
        // The single RectF field is reused on each draw, so no object is created per frame. The
        // shape argument is ignored.
        bounds.set(canvas.clipBounds)
        canvas.drawRoundRect(bounds, StackedAppsView.getCorner().getRadius(), StackedAppsView.getCorner().getRadius(), paint)
    }
}
