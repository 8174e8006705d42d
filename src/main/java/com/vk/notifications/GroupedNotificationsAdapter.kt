/*
 * Holds notification items in order and binds each one's header and text into an inflated
 * notifications_item row. Only clear and addAll change the list, and each one tells the
 * RecyclerView what changed.
 */
package com.vk.notifications

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.notifications.NotificationItem
import com.dalsaza.lite.R

/**
 * The rows of [GroupedNotificationsFragment]: each notification's header and text.
 */
class GroupedNotificationsAdapter : RecyclerView.Adapter<GroupedNotificationsAdapter.Holder>() {
    /**
     * Grows page by page through addAll, and a position in this list is the adapter position.
     */
    private val items = ArrayList<NotificationItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById<TextView>(R.id.notification_header)
        val text: TextView = view.findViewById<TextView>(R.id.notification_text)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(page: List<NotificationItem>) {
        items.addAll(page)
        // The new page fills the tail. With 20 items held and a page of 10, positions 20 to 29 are
        // reported as inserted.
        notifyItemRangeInserted(items.size - page.size, page.size)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.notifications_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.header.text = items[position].header
        holder.text.text = items[position].text
    }
}
