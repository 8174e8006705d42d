/*
 * Provides a blank view that always measures exactly 8dp tall, whatever height its parent offers.
 * A factory wraps it in a RecyclerView holder for use as a fixed spacer row.
 */
package com.vk.common.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.util.Screen

class Transparent8DpView(context: Context?) : View(context) {
    companion object {
        /**
         * Computed once, when the companion object is first used.
         */
        private val size = Screen.dp(8)

        fun createViewHolder(context: Context): RecyclerView.ViewHolder =
            Transparent8DpViewHolder(context, Transparent8DpView(context))

        private class Transparent8DpViewHolder(private val context: Context, view: View) :
            RecyclerView.ViewHolder(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent's spec as usual, and only the height is forced.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
    }
}
