package com.vk.im.ui.components.msg_search

import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

/** What the search shows for its mode: the dialogs (peers) and the messages found. */
data class MsgSearchState(
        val mode: SearchMode,
        val peers: List<Dialog> = emptyList(),
        val messages: List<Msg> = emptyList()) {

    fun getDialogs(): List<Dialog> = peers
}
