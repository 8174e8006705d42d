package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg

/** What the chat's rows tell the list: a member or an attach tapped (nestedMsg: the forwarded message holding it, if any). */
interface MsgListAdapterCallback {
    fun onMemberClick(member: Member)
    fun onAttachClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach)
    fun onAttachLongClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach)
    fun onAttachUploadClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach)
}
