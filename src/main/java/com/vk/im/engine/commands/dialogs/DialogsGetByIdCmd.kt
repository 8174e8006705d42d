package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.dialogs.Dialog

/**
 * The stored dialogs of the ids; the ids with no stored dialog come as expired.
 */
class DialogsGetByIdCmd(private val args: DialogsGetByIdArgs) : BaseImEngineCmd<EntityIntMap<Dialog>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Dialog> {
        val dialogs = env.storageManager.dialogs.entries.get(args.ids)
        return EntityIntMap(dialogs, args.ids.toArray().filter { dialogs.get(it) == null }.toMutableSet())
    }
}
