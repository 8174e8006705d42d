package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.conversations.parseBotKeyboard
import com.vk.im.engine.models.dialogs.DialogsFilter

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.models.dialogs.Dialog
import org.json.JSONObject

/**
 * The user's dialogs of the filter from the server (messages.getConversations), newest first: their read marks
 * and unread counters are stored, and the result carries each chat's title.
 */
class DialogsGetCmd @JvmOverloads constructor(private val filter: DialogsFilter = DialogsFilter.MAIN) : BaseImEngineCmd<DialogsGetCmd.Result>() {

    class Result(val dialogs: List<Dialog>, val titles: SparseArray<String>)

    override fun execute(env: ImEnvironment): Result {
        val call = MethodCall.Builder().method("messages.getConversations")
                .param("filter", when (filter) { DialogsFilter.MAIN -> "all"; DialogsFilter.UNREAD -> "unread"; DialogsFilter.REQUESTS -> "message_request" }).build()
        return store(env, env.apiManager.executeMethod(call) { parse(JSONObject(it).getJSONObject("response")) })
    }

    /** Stores the read marks and unread counters of the answered dialogs. */
    internal fun store(env: ImEnvironment, result: Result): Result {
        env.storageManager.execTransaction(object : Transaction<Unit> {
            override fun execute(manager: StorageManager) {
                for (d in result.dialogs) {
                    manager.dialogs.entries.updateReadTill(d.id, d.inReadTill, d.outReadTill)
                    manager.dialogs.entries.setInRead(d.id, d.unreadCount)
                    manager.dialogs.entries.setKeyboard(d.id, d.keyboard)
                }
            }
        })
        return result
    }

    internal fun parse(json: JSONObject): Result {
        val items = json.getJSONArray("items")
        val dialogs = ArrayList<Dialog>(items.length())
        val titles = SparseArray<String>()
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val id = item.getJSONObject("peer").getInt("id")
            dialogs.add(Dialog(id, item.optInt("in_read"), item.optInt("out_read"), item.optInt("unread_count"), 0,
                    item.optJSONObject("current_keyboard")?.let { parseBotKeyboard(it) }))
            item.optJSONObject("chat_settings")?.let { titles.put(id, it.optString("title")) }
        }
        return Result(dialogs, titles)
    }
}
