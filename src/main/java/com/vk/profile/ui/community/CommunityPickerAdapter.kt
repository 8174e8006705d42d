/*
 * Keeps groups in a list fed page by page through addItems and clearItems, and every change
 * redraws the whole list. Each row shows the group's name, and a tap passes that group to onPick.
 */
package com.vk.profile.ui.community

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.api.models.Group
import com.vk.core.util.a.PaginatedListDataObserver

/**
 * The communities to pick from, one row each with its name; tapping a row hands its community to
 * onPick.
 */
class CommunityPickerAdapter(private val onPick: (Group) -> Unit) : RecyclerView.Adapter<CommunityPickerHolder>(), PaginatedListDataObserver<Group> {

    private val groups = ArrayList<Group>()

    override fun addItems(items: List<Group>) {
        groups.addAll(items)
        notifyDataSetChanged()
    }

    override fun clearItems() {
        groups.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommunityPickerHolder(this, parent)

    override fun onBindViewHolder(holder: CommunityPickerHolder, position: Int) {
        val group = groups[position]
        holder.bindItem(group)
        (holder.itemView as TextView).text = group.name
        // The listener is reset on every bind, so a recycled row always passes the group now at
        // its position.
        holder.itemView.setOnClickListener { onPick(group) }
    }
}
