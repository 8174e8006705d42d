/*
 * Builds square colour thumbnails for the poster's backgrounds. setItems replaces the whole list
 * and redraws every row, and each holder keeps the item it last bound. A click sends that item's
 * id to the presenter's onPreviewClicked, which asks the view to move the pager to that
 * background.
 */
package com.vk.newsfeed.posting.viewpresenter.poster

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.Screen
import com.vk.newsfeed.posting.dto.PosterPreviewItem

/**
 * The strip of background thumbnails under the poster (each its background's colour); a tap
 * chooses that background.
 */
class PosterPreviewAdapter(private val presenter: PosterPostingPresenter) : RecyclerView.Adapter<PosterPreviewAdapter.Holder>() {
    private val items = ArrayList<PosterPreviewItem>()

    fun setItems(list: List<PosterPreviewItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = View(parent.context)
        val size = Screen.dp(40)
        // Each tile is a bare View 40 dp square with an 8 dp gap on its right, so the background
        // colour fills the whole tile.
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply { rightMargin = Screen.dp(8) }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        // Null until the first bind, so a tap on a holder that was never bound does nothing.
        private var item: PosterPreviewItem? = null

        init {
            view.setOnClickListener(this)
        }

        fun bind(item: PosterPreviewItem) {
            this.item = item
            itemView.setBackgroundColor(item.color)
        }

        override fun onClick(v: View) {
            item?.let { presenter.onPreviewClicked(it.id) }
        }
    }
}
