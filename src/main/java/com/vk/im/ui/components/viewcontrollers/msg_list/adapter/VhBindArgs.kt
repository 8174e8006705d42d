package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg

/** A row of the chat: a message's text, one of its parts (attach, forwarded message) or a service message. */
class MsgListItem(val msg: Msg, val viewType: Int, val nestedMsg: NestedMsg? = null, val attach: Attach? = null)

class VhBindArgs(val item: MsgListItem, val profiles: ProfilesSimpleInfo, val callback: MsgListAdapterCallback?)
