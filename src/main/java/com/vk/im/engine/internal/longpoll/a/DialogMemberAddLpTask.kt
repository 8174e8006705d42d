/*
 * Applies a long poll member-joined event. The merge task adds the member to the stored chat, and
 * the chat is then reported as changed, so the runner posts a dialogs-updated event for it.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogMemberAddMergeTask
import com.vk.im.engine.models.Member

/** A member joined a chat: the stored chat takes them in (DialogMemberAddMergeTask). */
internal class DialogMemberAddLpTask(private val env: ImEnvironment, private val dialogId: Int, private val member: Member) : LongPollTask() {

    /**
     * Nothing has to be fetched first, so collectMissed keeps its empty default.
     */
    override fun applyToStorage(info: LongPollEntityInfo) {
        DialogMemberAddMergeTask(dialogId, member).merge(env)
    }

    override fun collectChanges(changes: LongPollChanges) {
        changes.addChangedDialog(dialogId)
    }
}
