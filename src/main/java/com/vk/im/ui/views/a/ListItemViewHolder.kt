package com.vk.im.ui.views.a

import android.support.v7.widget.RecyclerView
import android.view.View

/** A row of a DelegationAdapter's list, bound to one item. */
abstract class ListItemViewHolder<T : ListItem>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(model: T)
}
