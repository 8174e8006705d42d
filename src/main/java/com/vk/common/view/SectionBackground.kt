/*
 * Draws a horizontal background from three pieces side by side: a left piece, a center piece, and
 * a right piece. The center slot holds one of two drawables, and showCenterTop or showCenterBottom
 * chooses which one. Both center candidates are given the same bounds on every bounds change, so
 * swapping them only needs a redraw. setLeftWidth widens the left piece, which pushes the center
 * to the right, by running the bounds layout again. Alpha and color filter go to all four
 * drawables, while drawing, sizing and padding use only the three current segments.
 */
package com.vk.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.vk.core.util.Screen

class SectionBackground(
    left: Drawable,
    centerTop: Drawable,
    centerBottom: Drawable,
    right: Drawable
) : Drawable() {

    /**
     * Each resource is mutated so that alpha and color filter changes stay with this instance. The
     * !! throws if an id does not resolve to a drawable.
     */
    constructor(context: Context, left: Int, centerTop: Int, centerBottom: Int, right: Int) : this(
        ContextCompat.getDrawable(context, left)!!.mutate(),
        ContextCompat.getDrawable(context, centerTop)!!.mutate(),
        ContextCompat.getDrawable(context, centerBottom)!!.mutate(),
        ContextCompat.getDrawable(context, right)!!.mutate()
    )

    // Left, current center and right parts that are drawn
    private val segments: Array<Drawable>
    /**
     * Index 0 is the top variant and index 1 is the bottom variant, matching the two show methods.
     */
    private val centerDrawables: Array<Drawable>
    /**
     * Includes the center drawable that is not shown, so alpha and filter are already applied when
     * it is swapped in.
     */
    private val allDrawables: Array<Drawable>
    /**
     * Extra pixels added to the left segment beyond its half of the leftover space.
     */
    private var leftWidth = 0
    private val paddingRect = Rect()
    private var paddingEnabled = false

    init {
        centerDrawables = arrayOf(centerTop, centerBottom)
        // The bottom center is shown until showCenterTop is called.
        segments = arrayOf(left, centerBottom, right)
        allDrawables = arrayOf(left, centerTop, centerBottom, right)
    }

    fun showCenterTop() {
        if (segments[1] != centerDrawables[0]) {
            segments[1] = centerDrawables[0]
            invalidateSelf()
        }
    }

    fun setLeftWidth(leftWidth: Int) {
        if (this.leftWidth != leftWidth) {
            this.leftWidth = leftWidth
            // Only the segment bounds depend on leftWidth, so the current bounds are laid out
            // again.
            onBoundsChange(bounds)
            invalidateSelf()
        }
    }

    fun setPaddingEnabled(paddingEnabled: Boolean) {
        this.paddingEnabled = paddingEnabled
    }

    fun showCenterBottom() {
        if (segments[1] != centerDrawables[1]) {
            segments[1] = centerDrawables[1]
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        segments.forEach { it.draw(canvas) }
    }

    /**
     * Reports the tallest of the three current segments, so the result changes with which center
     * is shown.
     */
    override fun getIntrinsicHeight(): Int {
        var drawable = segments[0]
        var intrinsicHeight = drawable.intrinsicHeight
        for (i in 1 until segments.size) {
            val size = segments[i].intrinsicHeight
            if (intrinsicHeight < size) {
                drawable = segments[i]
                intrinsicHeight = size
            }
        }
        return drawable.intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        var width = 0
        segments.forEach { width += it.intrinsicWidth }
        return width
    }

    override fun getMinimumHeight(): Int {
        var drawable = segments[0]
        var minimumHeight = drawable.minimumHeight
        for (i in 1 until segments.size) {
            val size = segments[i].minimumHeight
            if (minimumHeight < size) {
                drawable = segments[i]
                minimumHeight = size
            }
        }
        return drawable.minimumHeight
    }

    override fun getMinimumWidth(): Int {
        var width = 0
        segments.forEach { width += it.minimumWidth }
        return width
    }

    /**
     * Opacity comes from the left segment alone.
     */
    override fun getOpacity() = segments.first().opacity

    /**
     * For example, if Screen.dp(12) is 36, top and bottom gain 18 over the center's padding, left
     * gains 36, and right gains 18. When padding is disabled, the method returns false and leaves
     * padding untouched.
     */
    override fun getPadding(padding: Rect): Boolean {
        if (!paddingEnabled) return false

        val dp = Screen.dp(12)
        val dp2 = dp shr 1

        segments[1].getPadding(padding)
        padding.top += dp2
        padding.bottom += dp2

        // paddingRect is reused for the side segments instead of allocating a new Rect.
        segments[0].getPadding(paddingRect)
        padding.left = paddingRect.left + dp

        segments[2].getPadding(paddingRect)
        padding.right = paddingRect.right + dp2

        return true
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val minimumWidth = segments[1].minimumWidth
        // For example, with width 300, center minimum width 100 and leftWidth 20, dw is 100. The
        // left segment then spans 0–120, the center 120–220 and the right 220–300, relative to
        // bounds.left.
        val dw = (bounds.width() - minimumWidth) / 2

        segments[0].setBounds(bounds.left, bounds.top, bounds.left + this.leftWidth + dw, bounds.bottom)
        centerDrawables.forEach { it.setBounds(segments[0].bounds.right, bounds.top, segments[0].bounds.right + minimumWidth, bounds.bottom) }
        // This line relies on the center's bounds having just been set on the line above.
        segments[2].setBounds(segments[1].bounds.right, bounds.top, bounds.right, bounds.bottom)
    }

    override fun setAlpha(alpha: Int) {
        allDrawables.forEach { it.alpha = alpha }
    }

    override fun setColorFilter(cf: ColorFilter?) {
        allDrawables.forEach { it.colorFilter = cf }
    }
}
