/*
 * Fetches one page of the user's conversations for a filter, parses each into a Dialog for callers
 * and a DialogApiModel for storage, and collects titles by peer id. execute sends the request and
 * parses the answer with parse. It then saves the answered users and puts stored names over the
 * titles of dialogs with a stored user. Last, it merges the models into the stored list. The
 * Result's titles array is filled by both parse and execute.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.conversations.parseBotKeyboard
import com.vk.im.engine.models.dialogs.DialogsFilter

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.merge.dialogs.DialogInfoMergeTask
import com.vk.im.engine.internal.merge.dialogs.DialogsHistoryMergeTask
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.dialogs.DialogBar
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.internal.api_parsers.UserApiParser
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList
import org.json.JSONObject

/**
 * The user's dialogs of the filter from the server (messages.getConversations, extended), newest first: they are merged
 * into the stored ones with the filter's list (DialogsHistoryMergeTask), the answered users are stored, and the result
 * carries each chat's title and each user's dialog's name (from the stored users).
 */
class DialogsGetCmd @JvmOverloads constructor(private val filter: DialogsFilter = DialogsFilter.MAIN) : BaseImEngineCmd<DialogsGetCmd.Result>() {

    /**
     * dialogs and titles are for callers, while models, isEnd and users only feed storage inside
     * the engine; the defaults make an empty, finished result.
     */
    class Result(val dialogs: List<Dialog>, val titles: SparseArray<String>, internal val models: List<DialogApiModel> = emptyList(),
                 internal val isEnd: Boolean = true, internal val users: List<User> = emptyList())

    override fun execute(env: ImEnvironment): Result {
        /**
         * The when covers every DialogsFilter value, so a new value will not compile until it gets
         * a server string here.
         */
        val call = MethodCall.Builder().method("messages.getConversations")
                .param("filter", when (filter) { DialogsFilter.MAIN -> "all"; DialogsFilter.UNREAD -> "unread"; DialogsFilter.REQUESTS -> "message_request" })
                .param("extended", "1").build()
        val result = env.apiManager.executeMethod(call) { parse(JSONObject(it).getJSONObject("response")) }
        env.storageManager.users.save(result.users)
        /**
         * Looks up stored users by each dialog's id; names found replace what parse put, and ids
         * without a stored user keep their titles.
         */
        val stored = env.storageManager.users.get(IntArrayList().apply { result.dialogs.forEach { add(it.id) } })
        for (i in 0 until stored.size()) result.titles.put(stored.keyAt(i), stored.valueAt(i).name)
        // The list is stored from its top down to its last dialog, or to its end when all came.
        val till = if (result.isEnd) Weight.min() else result.models.last().weight
        DialogsHistoryMergeTask(result.models, filter, Weight.max(), till, true, result.isEnd).merge(env)
        return result
    }

    /** Stores the answered dialogs, merged with the stored ones. */
    internal fun store(env: ImEnvironment, result: Result): Result {
        DialogInfoMergeTask(result.models).merge(env)
        return result
    }

    /**
     * Fills dialogs and models in the server's order, so dialog i and model i describe the same
     * item; chat titles go in while reading, profile names after.
     */
    internal fun parse(json: JSONObject): Result {
        val items = json.getJSONArray("items")
        val dialogs = ArrayList<Dialog>(items.length())
        val models = ArrayList<DialogApiModel>(items.length())
        val titles = SparseArray<String>()
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val id = item.getJSONObject("peer").getInt("id")
            // Only items with chat_settings get chat settings and a title here. A missing
            // active_ids gives an empty member preview, and can_change_info counts only when acl
            // holds it as true.
            val chat = item.optJSONObject("chat_settings")?.let {
                titles.put(id, it.optString("title"))
                val preview = it.optJSONArray("active_ids")
                ChatSettings(it.optString("title"), it.optInt("members_count"),
                        List(preview?.length() ?: 0) { i -> Member.fromUserId(preview!!.getInt(i)) },
                        it.optJSONObject("acl")?.optBoolean("can_change_info") == true, it.optBoolean("is_group_channel"), it.optInt("owner_id"),
                        it.optJSONObject("photo")?.optString("photo_200"))
            }
            dialogs.add(Dialog(id, item.optInt("in_read"), item.optInt("out_read"), item.optInt("unread_count"), item.optInt("last_message_id"),
                    item.optJSONObject("current_keyboard")?.let { parseBotKeyboard(it) }, chatSettings = chat))
            val d = dialogs.last()
            // The model reuses the dialog's parsed read marks, unread count and keyboard; its
            // weight is the last message id read as a long.
            models.add(DialogApiModel(id, d.inReadTill, d.unreadCount, d.outReadTill, Weight(item.optLong("last_message_id")), d.keyboard,
                    item.optJSONObject("pinned_message")?.let { PinnedMsg.parse(it) }, chat, item.optJSONObject("bar")?.let { DialogBar.parse(it) }))
        }
        val profiles = json.optJSONArray("profiles")
        val users = List(profiles?.length() ?: 0) { UserApiParser.parse(profiles!!.getJSONObject(it)).also { u -> titles.put(u.id, u.name) } }
        // An empty page, or at least count items, marks the end; count 50 with 20 items gives
        // false.
        return Result(dialogs, titles, models, items.length() == 0 || items.length() >= json.optInt("count"), users)
    }
}
