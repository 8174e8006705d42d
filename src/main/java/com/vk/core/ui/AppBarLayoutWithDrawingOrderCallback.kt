package com.vk.core.ui

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import android.view.View

/** An app bar whose children are drawn in the order its callback gives; tabs can be turned off. */
class AppBarLayoutWithDrawingOrderCallback @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs) {
    private var callback: DrawingOrderCallback? = null

    fun setDrawingOrderCallback(callback: DrawingOrderCallback?) {
        this.callback = callback
        isChildrenDrawingOrderEnabled = callback != null
        invalidate()
    }

    /** Hides the tab strips for good (a search without tabs). */
    fun disableTabs() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TabLayout) child.visibility = View.GONE
        }
    }

    override fun getChildDrawingOrder(childCount: Int, i: Int): Int = callback?.getChildDrawingOrder(childCount, i) ?: i

    interface DrawingOrderCallback {
        fun getChildDrawingOrder(childCount: Int, i: Int): Int

        companion object {
            /** The last child drawn first, so the first (the search field) stays over the views sliding under it. */
            fun create(): DrawingOrderCallback = object : DrawingOrderCallback {
                override fun getChildDrawingOrder(childCount: Int, i: Int) = childCount - 1 - i
            }
        }
    }
}
