package com.vk.im.ui.components.msg_list.tasks

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntryList

/** What the chat opens with: its dialog, the first history page, the senders and the list's rows. */
class LoadInitModel(
        val dialogs: EntityIntMap<Dialog>,
        val history: MsgHistory,
        val profiles: ProfilesInfo,
        val isDeleteForAllFlag: Boolean,
        val openAtMsgVkId: Int,
        val entries: AdapterEntryList)
