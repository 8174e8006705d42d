package com.vk.im.ui.components.msg_search

import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

/** What the search shows for its mode and query: the dialogs (peers) and the messages found, their users, whether more messages are left, the titles of the found messages' dialogs by id, and the search's failure. */
data class MsgSearchState(
        val mode: SearchMode,
        val peers: List<Dialog> = emptyList(),
        val messages: List<Msg> = emptyList(),
        val query: String = "",
        val profiles: ProfilesSimpleInfo = ProfilesSimpleInfo(),
        val hasMore: Boolean = false,
        val titles: Map<Int, String> = emptyMap(),
        val error: Throwable? = null) {

    fun getDialogs(): List<Dialog> = peers
}
