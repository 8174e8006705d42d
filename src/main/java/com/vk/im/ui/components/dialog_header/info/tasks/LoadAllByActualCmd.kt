/*
 * Builds the header's data in one engine call. Chat ids at or above CHAT_BASE run LoadFullCmd
 * through the environment and return its member count and users.
 */
package com.vk.im.ui.components.dialog_header.info.tasks

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.users.User
import com.vk.im.ui.components.chat_settings.LoadFullCmd

/** The chat header's facts from the server: a chat's member count and its members' names. */
class LoadAllByActualCmd(private val dialogId: Int) : BaseImEngineCmd<LoadAllByActualCmd.Result>() {

    class Result(val membersCount: Int, val users: SparseArray<User>)

    override fun execute(env: ImEnvironment): Result {
        /**
         * Ids below CHAT_BASE skip LoadFullCmd and return 0 and an empty map, which the header
         * turns into no member line.
         */
        if (dialogId < CHAT_BASE) return Result(0, SparseArray())
        val full = env.execute(this, LoadFullCmd(dialogId))
        return Result(full.members.size, full.users)
    }

    private companion object {
        const val CHAT_BASE = 2_000_000_000
    }
}
