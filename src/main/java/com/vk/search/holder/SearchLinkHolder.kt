/*
 * Row that shows a search link's text; a tap anywhere on the row is forwarded to the text view's
 * own click handling through performClick.
 */
package com.vk.search.holder

import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.discover.search.SearchLinkItem
import com.vk.extensions.findView
import com.dalsaza.lite.ui.holder.RecyclerHolder

/**
 * VH для отображения ссылки в результатах поиска
 */

class SearchLinkHolder(parent: ViewGroup) : RecyclerHolder<SearchLinkItem>(2131493140, parent) {

    private val linkView: TextView

    init {
        linkView = itemView.findView<TextView>(2131364472)
        itemView.setOnClickListener { linkView.performClick() }
    }

    override fun bind(item: SearchLinkItem) {
        linkView.setText(item.text)
    }
}
