package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.models.Source
import org.json.JSONObject

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.dialogs.Dialog

/**
 * The stored dialogs of the ids; the ids with no stored dialog come as expired. From the server
 * (Source.ACTUAL) the dialogs are asked (messages.getConversationsById) and stored first.
 */
class DialogsGetByIdCmd(private val args: DialogsGetByIdArgs) : BaseImEngineCmd<EntityIntMap<Dialog>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Dialog> {
        if (args.source == Source.ACTUAL) {
            val call = MethodCall.Builder().method("messages.getConversationsById").param("peer_ids", args.ids.joinToString(",")).build()
            val cmd = DialogsGetCmd()
            cmd.store(env, env.apiManager.executeMethod(call) { cmd.parse(JSONObject(it).getJSONObject("response")) })
        }
        val dialogs = env.storageManager.dialogs.entries.get(args.ids)
        return EntityIntMap(dialogs, args.ids.toArray().filter { dialogs.get(it) == null }.toMutableSet())
    }
}
