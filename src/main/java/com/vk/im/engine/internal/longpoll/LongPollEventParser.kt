package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_parsers.IdApiParser
import com.vk.im.engine.internal.longpoll.a.DialogAdminAddLpTask
import com.vk.im.engine.internal.longpoll.a.DialogReadTillForOutgoingLpTask
import com.vk.im.engine.models.events.DialogAdminAddLpEvent
import org.json.JSONArray

/**
 * Turns the server's long poll updates ([code, peer id, ...] arrays) into tasks. Codes this build
 * does not handle are skipped.
 */
object LongPollEventParser {
    /** [7, peer_id, local_id]: the other side read the user's messages up to local_id. */
    private const val OUT_READ = 7

    /** [52, type, peer_id, member_id]: a chat's info changed; type ADMIN_ADD: the member became an admin. */
    private const val CHAT_INFO = 52
    private const val ADMIN_ADD = 9

    fun parse(env: ImEnvironment, updates: JSONArray): List<LongPollTask> {
        val tasks = ArrayList<LongPollTask>()
        for (i in 0 until updates.length()) {
            val update = updates.getJSONArray(i)
            when (update.getInt(0)) {
                OUT_READ -> tasks.add(DialogReadTillForOutgoingLpTask(env, update.getInt(1), update.getInt(2)))
                CHAT_INFO -> if (update.getInt(1) == ADMIN_ADD) {
                    val event = DialogAdminAddLpEvent(update.getInt(2), IdApiParser.parserMember(update.getInt(3)))
                    tasks.add(DialogAdminAddLpTask(env, event))
                }
            }
        }
        return tasks
    }
}
