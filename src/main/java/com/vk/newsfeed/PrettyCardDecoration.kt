package com.vk.newsfeed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.dalsaza.lite.R

class PrettyCardDecoration : RecyclerView.ItemDecoration() {

    private val edgeSpacing: Int
    /**
     * Screen.dp(8) turns 8 dp into pixels.
     */
    private val itemSpacing = Screen.dp(8)
    private var lastItemSpacing: Int = 0

    init {
        val context = AppContextHolder.context
        // Edge and last-item spacing both use the post horizontal padding.
        lastItemSpacing = context.resources.getDimensionPixelSize(R.dimen.post_horizontal_padding)
        edgeSpacing = lastItemSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        // The first item gets the edge spacing on the left, the others the item spacing;
        // the last one also gets spacing on the right
        when {
            // When the list has one item, this branch wins, so that item gets edge spacing on the
            // left and no right spacing.
            itemPosition == 0 -> outRect.left = edgeSpacing
            adapter != null && itemPosition == adapter.itemCount - 1 -> {
                outRect.left = itemSpacing
                outRect.right = lastItemSpacing
            }
            else -> outRect.left = itemSpacing
        }
    }
}
