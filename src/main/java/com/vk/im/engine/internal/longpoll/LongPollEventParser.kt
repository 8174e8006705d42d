package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_parsers.IdApiParser
import com.vk.im.engine.internal.longpoll.a.ComposingBeginLpTask
import com.vk.im.engine.internal.longpoll.a.DialogAdminAddLpTask
import com.vk.im.engine.internal.longpoll.a.DialogMigrateToNewIdLpTask
import com.vk.im.engine.internal.longpoll.a.DialogReadTillForIncomingLpTask
import com.vk.im.engine.internal.longpoll.a.MsgDeleteTillLpTask
import com.vk.im.engine.internal.longpoll.a.MsgImportantChangeLpTask
import com.vk.im.engine.internal.longpoll.a.MsgRestoreLpTask
import com.vk.im.engine.internal.longpoll.a.MsgNewLpTask
import com.vk.im.engine.models.typing.ComposingType
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.internal.longpoll.a.DialogReadTillForOutgoingLpTask
import com.vk.im.engine.models.events.DialogAdminAddLpEvent
import org.json.JSONArray
import com.vk.im.engine.internal.longpoll.a.MsgUpdateLpTask
import com.vk.im.engine.internal.longpoll.a.DialogMemberAddLpTask
import com.vk.im.engine.models.events.MsgUpdateLpEvent
import com.vk.im.engine.internal.longpoll.a.DialogBarUpdateLpTask
import com.vk.im.engine.models.events.DialogBarUpdateLpEvent
import com.vk.im.engine.internal.longpoll.a.DialogPinnedMsgAttachLpTask
import com.vk.im.engine.models.events.DialogPinnedMsgAttachLpEvent

/**
 * Turns the server's long poll updates ([code, peer id, ...] arrays) into tasks. Codes the engine
 * does not handle are skipped.
 */
object LongPollEventParser {
    /** [7, peer_id, local_id]: the other side read the user's messages up to local_id. */
    private const val OUT_READ = 7

    /**
     * [52, type, peer_id, member_id]: a chat's info changed; type ADMIN_ADD: the member became an admin;
     * type PIN: [52, 5, peer_id, msg_id], the message was pinned (0: unpinned).
     */
    private const val CHAT_INFO = 52
    private const val ADMIN_ADD = 9
    private const val PIN = 5
    /** [52, 6, peer_id, member_id]: the member joined the chat. */
    private const val INVITE = 6

    /** [2 or 3, msg_id, flags, peer_id]: flags set or reset; IMPORTANT among them; DELETED reset: restored. */
    private const val FLAGS_SET = 2
    private const val FLAGS_RESET = 3
    private const val IMPORTANT = 8
    private const val DELETED = 128

    /** [4, msg_id, flags, peer_id, ts, text]: a new message. */
    private const val MSG_NEW = 4

    /** [5, msg_id, flags, peer_id, ts, text]: the message was edited. */
    private const val MSG_EDIT = 5

    /** [6, peer_id, local_id]: the user read the incoming messages up to local_id. */
    private const val IN_READ = 6

    /** [13, peer_id, local_id]: the messages of the dialog up to local_id were deleted. */
    private const val DELETE_TILL = 13

    /** [63 or 64, peer_id, [user_ids], total, ts]: the users type a text or record a voice message. */
    private const val TYPING = 63
    private const val RECORDING = 64

    /** [119, peer_id]: the bar over the dialog's chat was set or hidden. */
    private const val BAR = 119

    /** [30, from_peer_id, to_peer_id]: the dialog moved to a new id (a contact joined as that user). */
    private const val MIGRATE = 30

    fun parse(env: ImEnvironment, updates: JSONArray): List<LongPollTask> {
        val tasks = ArrayList<LongPollTask>()
        for (i in 0 until updates.length()) {
            val update = updates.getJSONArray(i)
            when (update.getInt(0)) {
                FLAGS_SET, FLAGS_RESET -> {
                    if (update.getInt(2) and IMPORTANT != 0) {
                        tasks.add(MsgImportantChangeLpTask(env, update.getInt(3), update.getInt(1), update.getInt(0) == FLAGS_SET))
                    }
                    if (update.getInt(0) == FLAGS_RESET && update.getInt(2) and DELETED != 0) {
                        tasks.add(MsgRestoreLpTask(env, update.getInt(3), update.getInt(1)))
                    }
                }
                BAR -> tasks.add(DialogBarUpdateLpTask(env, DialogBarUpdateLpEvent(update.getInt(1))))
                MSG_NEW -> tasks.add(MsgNewLpTask(env, update.getInt(3), update.getInt(1)))
                MSG_EDIT -> tasks.add(MsgUpdateLpTask(env, MsgUpdateLpEvent(update.getInt(1))))
                IN_READ -> tasks.add(DialogReadTillForIncomingLpTask(env, update.getInt(1), update.getInt(2), null))
                DELETE_TILL -> tasks.add(MsgDeleteTillLpTask(env, update.getInt(1), update.getInt(2)))
                TYPING, RECORDING -> {
                    val ids = IntArraySet()
                    val users = update.getJSONArray(2)
                    for (j in 0 until users.length()) ids.add(users.getInt(j))
                    tasks.add(ComposingBeginLpTask(update.getInt(1), ids, 0, if (update.getInt(0) == TYPING) ComposingType.TEXT else ComposingType.AUDIO))
                }
                MIGRATE -> tasks.add(DialogMigrateToNewIdLpTask(env, update.getInt(1), update.getInt(2)))
                OUT_READ -> tasks.add(DialogReadTillForOutgoingLpTask(env, update.getInt(1), update.getInt(2)))
                CHAT_INFO -> if (update.getInt(1) == ADMIN_ADD) {
                    val event = DialogAdminAddLpEvent(update.getInt(2), IdApiParser.parserMember(update.getInt(3)))
                    tasks.add(DialogAdminAddLpTask(env, event))
                } else if (update.getInt(1) == INVITE) {
                    tasks.add(DialogMemberAddLpTask(env, update.getInt(2), IdApiParser.parserMember(update.getInt(3))))
                } else if (update.getInt(1) == PIN) {
                    tasks.add(DialogPinnedMsgAttachLpTask(env, DialogPinnedMsgAttachLpEvent(update.getInt(2), update.getInt(3))))
                }
            }
        }
        return tasks
    }
}
