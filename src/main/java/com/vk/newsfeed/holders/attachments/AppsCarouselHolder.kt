/*
 * A feed row for an apps carousel. Init wires the horizontal list to one CarouselItemsAdapter
 * whose cards carry the ref feed_carousel, and gives the more button a listener that holds this
 * holder. Bind then puts each carousel's title, button and items into those same views.
 */
package com.vk.newsfeed.holders.attachments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.discover.carousel.Carousel
import com.vk.newsfeed.adapters.CarouselItemsAdapter
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/** A feed's apps carousel: its title, its cards scrolled sideways, and its "more" button. */
class AppsCarouselHolder(parent: ViewGroup) : BaseNewsEntryHolder<Carousel>(R.layout.apps_carousel, parent) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val moreButton: TextView = itemView.findViewById(R.id.button)
    private val adapter = CarouselItemsAdapter("feed_carousel")

    /**
     * The bound carousel, null before the first bind.
     */
    val carousel: Carousel?
        get() = item

    init {
        itemView.findViewById<RecyclerView>(R.id.list).let {
            it.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
        moreButton.setOnClickListener(AppsCarouselMoreButtonListener(this))
    }

    override fun bind(item: Carousel) {
        titleView.text = item.title
        moreButton.text = item.button?.title
        // Without a button the more button is hidden, so a recycled row shows no stale title.
        moreButton.visibility = if (item.button == null) View.GONE else View.VISIBLE
        adapter.setItems(item.items)
    }
}
