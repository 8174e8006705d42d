/*
 * Shows carousel items in a RecyclerView with one holder type. setItems swaps the whole list and
 * redraws. Each holder receives the constructor's refer string.
 */
package com.vk.newsfeed.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.vk.dto.discover.carousel.CarouselItem
import com.vk.newsfeed.holders.CarouselItemHolder

internal class CarouselItemsAdapter(private val refer: String) : RecyclerView.Adapter<CarouselItemHolder>() {

    private var items: List<CarouselItem> = emptyList()

    /**
     * The list is kept by reference, not copied, and every row is rebound because the adapter does
     * not compute which items changed.
     */
    fun setItems(value: List<CarouselItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselItemHolder {
        return CarouselItemHolder(parent, refer)
    }

    override fun onBindViewHolder(holder: CarouselItemHolder, position: Int) {
        holder.bind(items[position])
    }

}
