/*
 * Provides list rows for link attachments. isForViewType claims only SimpleAttachListItem entries
 * whose history attach is an AttachLink, and createViewHolder inflates the link layout. Each bind
 * installs a new click listener for that row's link. The listener reaches the callback through the
 * holder's delegate when the click happens, so a callback set or replaced after binding is still
 * used.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.extensions.inflate
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ListItemViewHolder
import com.vk.im.ui.views.a.ViewTypeDelegate

class LinkAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {

    var callback: LinkAttachCallback? = null

    override fun isForViewType(item: ListItem): Boolean {
        return item is SimpleAttachListItem && item.historyAttach.attach is AttachLink
    }

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<SimpleAttachListItem> {
        val view = parent.inflate(R.layout.vkim_history_attach_link)
        return LinkAttachViewHolder(this, view)
    }

    /** A link's title (its address when it has none) over its address. */
    class LinkAttachViewHolder(val delegate: LinkAttachViewTypeDelegate, view: View) : ListItemViewHolder<SimpleAttachListItem>(view) {
        private val titleView: TextView = view.findViewById(R.id.title)
        private val urlView: TextView = view.findViewById(R.id.info)

        override fun bind(model: SimpleAttachListItem) {
            val link = model.attach as AttachLink
            titleView.text = if (link.title.isEmpty()) link.url else link.title
            urlView.text = link.url
            // A new listener is set on every bind because the holder is reused for other links as
            // the list scrolls.
            itemView.setOnClickListener(LinkAttachClickListener(this, link))
        }
    }

}
