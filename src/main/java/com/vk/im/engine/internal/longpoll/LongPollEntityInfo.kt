package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.models.dialogs.DialogApiModel

import android.util.SparseArray
import com.vk.im.engine.models.users.User

/**
 * What was fetched for a batch of long poll tasks that they miss: users and dialogs by id.
 */
class LongPollEntityInfo {
    val users = SparseArray<User>()
    val dialogs = SparseArray<DialogApiModel>()
}
