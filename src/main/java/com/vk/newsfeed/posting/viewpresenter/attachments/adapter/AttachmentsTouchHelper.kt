package com.vk.newsfeed.posting.viewpresenter.attachments.adapter

import android.view.MotionEvent
import android.view.View
import com.vk.common.view.flex.FlexLayout

/**
 * Drag to reorder in the attachments grid: the tile under the finger going down is moved to the
 * place of the tile under it coming up, when the grid's state says the two are compatible.
 */
internal class AttachmentsTouchHelper(private val layout: FlexLayout, private val presenter: PostingAttachmentsAdapter.Presenter) :
    View.OnTouchListener {
    private var from = -1

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                from = childAt(event.x, event.y)
                return from != -1
            }
            MotionEvent.ACTION_UP -> {
                val to = childAt(event.x, event.y)
                val start = from
                from = -1
                if (start != -1 && to != -1 && start != to && layout.host.state?.areItemsCompatible(start, to) == true) {
                    presenter.moveAttachment(start, to)
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> from = -1
        }
        return from != -1
    }

    private fun childAt(x: Float, y: Float): Int {
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (x >= child.left && x < child.right && y >= child.top && y < child.bottom) return i
        }
        return -1
    }
}
