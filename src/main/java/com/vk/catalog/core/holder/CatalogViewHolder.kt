package com.vk.catalog.core.holder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holder of one catalog item: [bind] shows the item in the holder's view.
 */
abstract class CatalogViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
