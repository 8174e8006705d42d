/*
 * Draws a bar under each action item whose next item belongs to another group, and reserves room
 * for it. getItemOffsets and onDraw both ask hasDividerBelow, so the gap added below an item and
 * the bar painted there follow one rule. The bar is centred in that gap and spans the width inside
 * the list's padding.
 */
package com.vk.j.a

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ActionDivider(private val style: DividerStyle) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = this@ActionDivider.style.color
        isAntiAlias = false
        isDither = false
    }

    private val dividerRect = Rect()

    // A divider separates neighbouring actions whose groups differ.
    private fun hasDividerBelow(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position gets no divider.
        if (position == RecyclerView.NO_POSITION) {
            return false
        }

        // This cast requires the list's adapter to be an ActionAdapter, or it throws.
        val adapter = parent.adapter as ActionAdapter
        // The last item has no neighbour below, so it gets no divider.
        if (position == adapter.itemCount - 1) {
            return false
        }

        val action = adapter.getAction(position)
        val nextAction = adapter.getAction(position + 1)
        return (action.group != nextAction.group)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDividerBelow(parent, view)) {
            outRect.bottom = style.spacing
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val childCount = parent.childCount
        if (childCount == 0) {
            return
        }

        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (hasDividerBelow(parent, child)) {
                // With spacing 16 and height 2, top is child.bottom + 7 and the bar covers 7 to 9
                // pixels below the child.
                val top = child.bottom + (style.spacing / 2 - style.height / 2)
                val bottom = top + style.height
                // One rect is reused for every child.
                dividerRect.set(left, top, right, bottom)
                canvas.drawRect(dividerRect, paint)
            }
        }
    }
}
