package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_parsers.UserApiParser
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.engine.models.messages.MsgHistoryExt
import com.vk.im.engine.utils.ImMsgHistoryMerger
import com.vk.im.engine.utils.collection.IntArraySet
import org.json.JSONObject

/**
 * A history page of a dialog with its authors. From the cache: the stored page. From the server
 * (messages.getHistory): the page is stored, then merged with the cached one around it.
 */
class MsgHistoryExtGetCmd(private val args: MsgHistoryGetArgs) : BaseImEngineCmd<MsgHistoryExt>() {

    override fun execute(env: ImEnvironment): MsgHistoryExt {
        val storage = env.storageManager.messages
        val cached = storage.history(args.dialogId, args.startMsgId, args.count)
        val history = if (args.source == Source.CACHE) cached else ImMsgHistoryMerger.merge(cached, load(env))
        val ids = IntArraySet()
        history.list.forEach { ids.add(it.fromId) }
        return MsgHistoryExt(history, ProfilesInfo(EntityIntMap(env.storageManager.users.get(ids))))
    }

    /** Asks one message more than the page to learn whether older history follows. */
    private fun load(env: ImEnvironment): MsgHistory {
        val call = MethodCall.Builder().method("messages.getHistory")
                .param("peer_id", args.dialogId.toString())
                .param("count", (args.count + 1).toString())
                .param("extended", "1")
        if (args.startMsgId != Int.MAX_VALUE) call.param("start_message_id", args.startMsgId.toString())
        val response = env.apiManager.executeMethod(call.build()) { JSONObject(it).getJSONObject("response") }
        val items = response.getJSONArray("items")
        val msgs = (0 until minOf(items.length(), args.count)).map { parseMsg(items.getJSONObject(it)) }.reversed()
        val profiles = response.optJSONArray("profiles")
        if (profiles != null) env.storageManager.users.save((0 until profiles.length()).map { UserApiParser.parse(profiles.getJSONObject(it)) })
        val lastId = response.getJSONArray("conversations").getJSONObject(0).optInt("last_message_id")
        val history = MsgHistory()
        history.hasHistoryBefore = items.length() > args.count
        history.hasHistoryAfter = msgs.isNotEmpty() && msgs.last().vkId < lastId
        history.list.addAll(MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder().dialogId(args.dialogId).msgs(msgs)
                .hasHistoryBefore(history.hasHistoryBefore).hasHistoryAfter(history.hasHistoryAfter).build().merge(env))
        return history
    }
}

/** A message of the API's form, as the user sees it. */
internal fun parseMsg(jo: JSONObject) = MsgFromUser(jo.getInt("id"), jo.getInt("peer_id")).apply {
    fromId = jo.getInt("from_id")
    time = jo.getLong("date") * 1000
    isIncoming = jo.optInt("out") == 0
    isImportant = jo.optBoolean("important")
    text = jo.optString("text")
}
