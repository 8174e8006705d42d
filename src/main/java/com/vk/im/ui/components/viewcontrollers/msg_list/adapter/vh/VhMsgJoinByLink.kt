package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.formatters.MsgBodyFormatter

/** The service row of a member who came in by the chat's invite link. */
class VhMsgJoinByLink(view: View) : VhBase(view) {
    private val textView: TextView = view.findViewById(R.id.text)
    private val formatter = MsgBodyFormatter(view.context)

    override fun bind(bindArgs: VhBindArgs) {
        textView.text = formatter.format(bindArgs.item.msg, bindArgs.profiles)
    }
}
