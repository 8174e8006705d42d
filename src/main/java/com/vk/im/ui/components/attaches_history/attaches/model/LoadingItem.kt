package com.vk.im.ui.components.attaches_history.attaches.model

import com.vk.im.ui.views.a.ListItem

/** The row at a list's end while its next page loads. */
object LoadingItem : ListItem {
    override fun getItemType() = 0
}
