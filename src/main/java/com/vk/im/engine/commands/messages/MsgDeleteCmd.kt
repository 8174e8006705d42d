/*
 * Asks the server to delete messages by id, then mirrors only the confirmed deletions locally. The
 * answer maps each id, as a string, to 1 when deleted. Each confirmed id is removed from storage
 * as a one-message range and collected, and one update event carries them under the dialog id.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.internal.storage.delegates.messages.MsgRangeArgs
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/**
 * Deletes the dialog's messages (by server id) for the user or, for the user's own, for everyone
 * (messages.delete, maybe as spam); those the server deleted leave the storage and are announced
 * (OnMsgUpdateEvent).
 */
class MsgDeleteCmd @JvmOverloads constructor(private val dialogId: Int, private val msgVkIds: List<Int>, private val forAll: Boolean,
                                           private val spam: Boolean = false, private val changerTag: Any? = null) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        val call = MethodCall.Builder().method("messages.delete")
                .param("message_ids", msgVkIds.joinToString(","))
                .param("delete_for_all", if (forAll) "1" else "0")
                .param("spam", if (spam) "1" else "0").build()
        val answer = env.apiManager.executeMethod(call) { JSONObject(it).getJSONObject("response") }
        val deleted = IntArrayList()
        for (id in msgVkIds) {
            // An id missing from the answer, or mapped to anything but 1, counts as not deleted
            // and stays stored.
            if (answer.optInt(id.toString()) != 1) continue
            env.storageManager.messages.delete(MsgRangeArgs.forRange(dialogId, id, id))
            deleted.add(id)
        }
        val ids = SparseArray<IntCollection>()
        ids.put(dialogId, deleted)
        // changerTag falls back to the command itself, so listeners can tell which request caused
        // the update.
        env.postEvent(this, OnMsgUpdateEvent(changerTag ?: this, ids))
    }
}
