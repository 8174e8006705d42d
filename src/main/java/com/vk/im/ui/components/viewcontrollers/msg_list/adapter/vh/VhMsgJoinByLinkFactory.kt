/*
 * Inflates the join-by-link list item layout against the parent without attaching it, and wraps it
 * in a new VhMsgJoinByLink.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.ui.R

class VhMsgJoinByLinkFactory {
    fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgJoinByLink {
        val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_join_by_link, parent, false)
        return VhMsgJoinByLink(view)
    }
}
