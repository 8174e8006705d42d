/*
 * One popup menu row built from a TextView layout. It shows the item's title and enabled state and
 * reports clicks with the bound item and its position.
 */
package com.vk.newsfeed.posting.popup

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.ItemClickListener
import com.dalsaza.lite.R

class PopupMenuItemHolder(parent: ViewGroup, private val itemClickListener: ItemClickListener<PopupMenuItem>) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.select_dialog_item_material, parent, false)), View.OnClickListener {

    /**
     * The inflated layout's root is the TextView itself, so the cast relies on that layout.
     */
    private val titleView: TextView = itemView as TextView

    private var item: PopupMenuItem? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(item: PopupMenuItem) {
        this.item = item
        titleView.setText(item.title)
        titleView.setEnabled(item.isEnabled)
    }

    override fun onClick(v: View) {
        // Clicks before the first bind have no item and are ignored.
        item?.let { itemClickListener.onItemClick(it, adapterPosition) }
    }
}
