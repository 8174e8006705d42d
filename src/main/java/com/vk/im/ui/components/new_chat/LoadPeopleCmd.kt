/*
 * Collects user ids from the dialogs list and resolves them in one users lookup inside the same
 * engine call.
 */
package com.vk.im.ui.components.new_chat

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetCmd
import com.vk.im.engine.internal.api_commands.users.UsersGetByIdApiCmd
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList

/** The people the user has dialogs with (messages.getConversations), with their names (users.get). */
class LoadPeopleCmd : BaseImEngineCmd<SparseArray<User>>() {
    override fun execute(env: ImEnvironment): SparseArray<User> {
        val ids = IntArrayList()
        // Only dialog ids from 1 up to, not including, 2,000,000,000 are kept.
        env.execute(this, DialogsGetCmd()).dialogs.forEach { if (it.id in 1 until 2_000_000_000) ids.add(it.id) }
        // With none kept, the lookup is skipped and an empty array returned.
        return if (ids.isEmpty) SparseArray() else UsersGetByIdApiCmd(ids).execute(env)
    }
}
