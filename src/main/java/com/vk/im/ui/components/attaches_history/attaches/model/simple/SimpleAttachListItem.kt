package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.views.a.ListItem

/** A row of a dialog's shared media: one attach with its message; id is the message's. */
data class SimpleAttachListItem(val historyAttach: HistoryAttach) : ListItem {
    val id get() = historyAttach.msgVkId
    val attach get() = historyAttach.attach

    override fun getItemType() = 1
}
