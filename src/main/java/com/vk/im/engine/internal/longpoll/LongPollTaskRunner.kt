/*
 * Runs a batch of long poll tasks in fixed phases. First each task records what it lacks, and the
 * runner fetches those dialogs, messages and users in at most three API calls. Then every task
 * writes to storage, reports its changes and adds its unread-count changes to a shared Changes.
 * Events are posted only after every task has written.
 */
package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.internal.longpoll.a.MsgNewLpTask

import com.vk.im.engine.ImEnvironment
import com.vk.api.internal.MethodCall
import com.vk.im.engine.commands.dialogs.DialogsGetCmd
import org.json.JSONObject
import com.vk.im.engine.commands.messages.parseMsg
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.internal.api_commands.users.UsersGetByIdApiCmd
import com.vk.im.engine.internal.merge.d.UsersMergeTask
import com.vk.im.engine.internal.server_events_manager.Changes
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * Applies a batch of long poll tasks: fetches the dialogs, messages and users they miss, writes each task to storage,
 * then posts the engine events: who composes where (a member's new message ends the member's typing), a cache reset after deletions and dialogs moved to new ids, the changed
 * dialogs and the fetched users, and the count of unread dialogs when a task changed an unread count.
 */
class LongPollTaskRunner(private val env: ImEnvironment) {

    fun run(owner: Any?, tasks: List<LongPollTask>) {
        val info = LongPollEntityInfo()
        val missed = LongPollEntityMissed()
        // Every task reports its needs before any fetch, so each kind of entity is fetched once
        // for the whole batch.
        tasks.forEach { it.collectMissed(info, missed) }
        if (!missed.dialogIds.isEmpty()) {
            val call = MethodCall.Builder().method("messages.getConversationsById").param("peer_ids", missed.dialogIds.joinToString(",")).build()
            env.apiManager.executeMethod(call) { DialogsGetCmd().parse(JSONObject(it).getJSONObject("response")) }.models
                    .forEach { info.dialogs.put(it.id, it) }
        }
        if (!missed.messageIds.isEmpty()) {
            val call = MethodCall.Builder().method("messages.getById").param("message_ids", missed.messageIds.joinToString(",")).build()
            env.apiManager.executeMethod(call) { JSONObject(it).getJSONObject("response").getJSONArray("items") }.let {
                for (i in 0 until it.length()) parseMsg(it.getJSONObject(i)).let { m -> info.messages.put(m.vkId, m) }
            }
        }
        if (!missed.userIds.isEmpty()) {
            // Fetched users are merged into storage first, and the merge's result, not the raw
            // answer, goes into info.
            val users = UsersMergeTask(UsersGetByIdApiCmd(missed.userIds).execute(env), env.timestamp).merge(env)
            for (i in 0 until users.size()) info.users.put(users.keyAt(i), users.valueAt(i))
        }
        // Storage writes begin only after all fetches; a task can find null in info for an entity
        // the server did not return.
        tasks.forEach { it.applyToStorage(info) }
        val changes = LongPollChanges()
        tasks.forEach { it.collectChanges(changes) }
        val counted = Changes()
        tasks.forEach { it.apply(env, counted) }
        // The unread-dialog count is recounted from storage only when some task changed an unread
        // count, and it is stored under the filter's ordinal.
        if (!counted.changedIds.isEmpty()) counted.counters.put(DialogsFilter.UNREAD.ordinal, env.storageManager.dialogs.history.count(DialogsFilter.UNREAD))
        // Users whose profile changed are read from storage and added to the fetched ones, so one
        // users-updated event covers both.
        env.storageManager.users.get(changes.changedUsers).let { for (i in 0 until it.size()) info.users.put(it.keyAt(i), it.valueAt(i)) }
        env.eventHelper.notifyUsersUpdated(owner, info.users)
        for (i in 0 until changes.composing.size()) env.composingManager.begin(owner, changes.composing.keyAt(i), changes.composing.valueAt(i))
        // Typing begun in this batch is posted first, and then each new message ends its sender's
        // typing. In the reverse order, typing from the same batch would be added back after the
        // message.
        tasks.forEach { (it as? MsgNewLpTask)?.endComposing(owner, info) }
        if (changes.changedMsgs.size() > 0) env.postEvent(owner, OnMsgUpdateEvent(owner, changes.changedMsgs))
        if (changes.msgsDeleted || changes.dialogIdChanges.size() > 0) env.postEvent(owner, OnCacheInvalidateEvent(owner, OnCacheInvalidateEvent.Reason.COMPLICATED_DB_CHANGE))
        if (!changes.changedDialogs.isEmpty()) {
            env.eventHelper.notifyDialogsUpdatedByIds(owner, changes.changedDialogs)
        }
        // Counter keys are filter ordinals, mapped back through DialogsFilter.values().
        for (i in 0 until counted.counters.size()) {
            env.eventHelper.notifyDialogsCount(DialogsFilter.values()[counted.counters.keyAt(i)], counted.counters.valueAt(i))
        }
    }
}
