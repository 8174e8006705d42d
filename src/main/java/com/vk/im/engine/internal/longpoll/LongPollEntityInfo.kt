package com.vk.im.engine.internal.longpoll

import android.util.SparseArray
import com.vk.im.engine.models.users.User

/**
 * What was fetched for a batch of long poll tasks that they miss: users by id.
 */
class LongPollEntityInfo {
    val users = SparseArray<User>()
}
