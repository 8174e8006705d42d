/*
 * Provides the row for LoadingItem entries. It inflates the loading layout, and binding does
 * nothing because the row shows no item data.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.View
import android.view.ViewGroup
import com.vk.extensions.inflate
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ListItemViewHolder
import com.vk.im.ui.views.a.ViewTypeDelegate

class LoadingAttachViewTypeDelegate : ViewTypeDelegate<LoadingItem>() {

    override fun isForViewType(item: ListItem): Boolean {
        return item is LoadingItem
    }

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<LoadingItem> {
        val view = parent.inflate(R.layout.vkim_history_attach_loading)
        return LoadingViewHolder(view)
    }

    inner class LoadingViewHolder(view: View) : ListItemViewHolder<LoadingItem>(view) {

        /**
         * The inflated layout is the whole row, so a recycled holder needs no reset between binds.
         */
        override fun bind(model: LoadingItem) = Unit

    }

}
