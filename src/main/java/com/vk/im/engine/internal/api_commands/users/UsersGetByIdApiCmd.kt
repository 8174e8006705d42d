/*
 * Fetches users by id in one users.get call and returns them keyed by id, as read by
 * UsersGetByIdParser.
 */
package com.vk.im.engine.internal.api_commands.users

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_commands.g.UsersGetByIdParser
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollection

/**
 * users.get for the ids: the users by id.
 */
class UsersGetByIdApiCmd(private val ids: IntCollection) {
    fun execute(env: ImEnvironment): SparseArray<User> {
        val call = MethodCall.Builder().method("users.get")
                .param("user_ids", ids.toArray().joinToString(","))
                .param("fields", "blacklisted_by_me")
                .build()
        return env.apiManager.executeMethod(call, UsersGetByIdParser())
    }
}
