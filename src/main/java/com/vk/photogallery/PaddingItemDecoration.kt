/*
 * Puts the same padding on all four sides of every RecyclerView item, whatever its position or the
 * layout state.
 */
package com.vk.photogallery

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class PaddingItemDecoration(private val padding: Int) : RecyclerView.ItemDecoration() {
    /**
     * Neighbouring items each add their own padding, so a padding of 8 leaves a 16 px gap between
     * them but only 8 px at the outer edges.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = padding
        outRect.left = padding
        outRect.right = padding
        outRect.bottom = padding
    }
}
