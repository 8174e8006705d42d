package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_parsers.UserApiParser
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.internal.api_parsers.AttachApiParser
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.*
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.engine.models.messages.MsgHistoryExt
import com.vk.im.engine.utils.ImMsgHistoryMerger
import com.vk.im.engine.utils.collection.IntArraySet
import org.json.JSONObject

/**
 * A history page of a dialog with its authors. From the cache: the stored page. From the server
 * (messages.getHistory): the page is stored, then merged with the cached one around it, read after it.
 */
class MsgHistoryExtGetCmd(private val args: MsgHistoryGetArgs) : BaseImEngineCmd<MsgHistoryExt>() {

    override fun execute(env: ImEnvironment): MsgHistoryExt {
        val storage = env.storageManager.messages
        // The server's page is stored first, so the cached page around it tells the history's ends as the server does.
        val loaded = if (args.source == Source.CACHE) null else load(env)
        val cached = storage.history(args.dialogId, args.startMsgId, args.count)
        val history = if (loaded == null) cached else ImMsgHistoryMerger.merge(cached, loaded)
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

/** A message of the API's form, as the user sees it: a chat-service message when it holds an action. */
internal fun parseMsg(jo: JSONObject): Msg = (jo.optJSONObject("action")?.let { parseAction(it) } ?: MsgFromUser().apply {
    text = jo.optString("text")
    parseContent(jo, attaches)
    val fwd = jo.optJSONArray("fwd_messages")
    nestedMsgs = (0 until (fwd?.length() ?: 0)).map {
        val f = fwd!!.getJSONObject(it)
        NestedMsg(NestedMsg.Type.FWD, f.getInt("from_id"), f.getLong("date") * 1000, f.optString("text")).apply { parseContent(f, attaches) }
    }
}).apply {
    vkId = jo.getInt("id")
    dialogId = jo.getInt("peer_id")
    fromId = jo.getInt("from_id")
    time = jo.getLong("date") * 1000
    isIncoming = jo.optInt("out") == 0
    isImportant = jo.optBoolean("important")
}

private fun parseContent(jo: JSONObject, out: MutableList<Attach>) {
    val ja = jo.optJSONArray("attachments") ?: return
    for (i in 0 until ja.length()) out.add(AttachApiParser.parseAttach(ja.getJSONObject(i)))
}

/** The API's action: its type, member_id, text (a title) and photo (photo_50/100/200). */
private fun parseAction(a: JSONObject): Msg {
    val member = fromMember(a.optInt("member_id"))
    return when (a.getString("type")) {
        "chat_create" -> MsgChatCreate(a.optString("text"))
        "chat_title_update" -> MsgChatTitleUpdate(a.optString("text"))
        "chat_photo_update" -> MsgChatAvatarUpdate(ImageList(listOf(50, 100, 200).mapNotNull { size ->
            a.optJSONObject("photo")?.optString("photo_$size")?.takeIf { it.isNotEmpty() }?.let { Image(size, size, it) }
        }))
        "chat_photo_remove" -> MsgChatAvatarRemove()
        "chat_invite_user" -> MsgChatMemberInvite(member)
        "chat_kick_user" -> MsgChatMemberKick(member)
        "chat_invite_user_by_link" -> MsgJoinByLink()
        "chat_pin_message" -> MsgPin()
        "chat_unpin_message" -> MsgUnPin()
        else -> MsgUnsupported()
    }
}
