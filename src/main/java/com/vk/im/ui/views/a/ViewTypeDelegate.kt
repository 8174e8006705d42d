package com.vk.im.ui.views.a

import android.view.ViewGroup

/** One kind of row of a DelegationAdapter: which items it draws and its holder. */
abstract class ViewTypeDelegate<T : ListItem> {
    abstract fun isForViewType(item: ListItem): Boolean

    abstract fun createViewHolder(parent: ViewGroup): ListItemViewHolder<T>
}
