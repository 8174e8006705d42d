package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.models.dialogs.DialogApiModel

import android.util.SparseArray
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.messages.Msg

/**
 * What was fetched for a batch of long poll tasks that they miss: users, dialogs and messages by id.
 */
class LongPollEntityInfo {
    val users = SparseArray<User>()
    val dialogs = SparseArray<DialogApiModel>()
    val messages = SparseArray<Msg>()
}
