package com.vk.identity.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.vk.identity.items.IdentityAdapterItemField

/**
 * An edit-list row showing a field's title and its value (the chosen label).
 */
class ItemFieldHolder(private val adapter: IdentityEditAdapter, view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: IdentityAdapterItemField) {
        (itemView as TextView).text = if (item.value.isEmpty()) item.title else item.title + ": " + item.value
    }
}
