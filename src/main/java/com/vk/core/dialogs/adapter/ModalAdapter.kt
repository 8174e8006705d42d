/*
 * Builds every row in code as one TextView with id R.id.title, a single view type. The subclass's
 * createReferrer registers the views it needs once per holder, and its three-argument
 * onBindViewHolder fills them from items at each bind. Assigning items swaps the whole list and
 * refreshes all rows.
 */
package com.vk.core.dialogs.adapter

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R

/**
 * The rows of a bottom sheet's list: one title row an item; a subclass registers the row's views
 * and binds them.
 */
abstract class ModalAdapter<T> : RecyclerView.Adapter<ModalAdapter.Holder>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            // Every row is rebound, even when only one item differs.
            notifyDataSetChanged()
        }

    class Holder(itemView: View, val referrer: ViewReferrer) : RecyclerView.ViewHolder(itemView)

    abstract fun createReferrer(itemView: View): ViewReferrer

    abstract fun onBindViewHolder(referrer: ViewReferrer, item: T, pos: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val title = TextView(parent.context)
        title.id = R.id.title
        title.gravity = Gravity.CENTER_VERTICAL
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Sizes are in dp converted by hand: at density 2.0 the 48 dp minimum height is 96 px and
        // the 16 dp padding is 32 px.
        title.minHeight = (48 * density).toInt()
        title.compoundDrawablePadding = (16 * density).toInt()
        title.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
        title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(title, createReferrer(title))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Position indexes items directly, so the list must change only through the items setter,
        // which notifies the adapter.
        onBindViewHolder(holder.referrer, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
