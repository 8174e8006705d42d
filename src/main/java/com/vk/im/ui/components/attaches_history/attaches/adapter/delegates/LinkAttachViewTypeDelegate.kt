package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.ViewGroup
import com.vk.extensions.inflate
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ListItemViewHolder
import com.vk.im.ui.views.a.ViewTypeDelegate

class LinkAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {

    /**
     * Read through the holder on each click, so setting it after holders exist still takes effect.
     * While null, clicks do nothing.
     */
    var callback: LinkAttachCallback? = null

    /**
     * Only link attachments match. Other SimpleAttachListItem kinds, such as images and videos,
     * are left to their own delegates.
     */
    override fun isForViewType(item: ListItem): Boolean {
        return item is SimpleAttachListItem && item.attachItem.attach is AttachLink
    }

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<SimpleAttachListItem> {
        val view = parent.inflate(R.layout.vkim_history_attach_link)
        return LinkAttachViewHolder(this, view)
    }

}
