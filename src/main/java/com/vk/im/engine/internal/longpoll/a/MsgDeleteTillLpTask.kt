/*
 * Deletes messages in the range bounded by fromMsgId and tillMsgId through MsgDeleteMergeTask, and
 * flags the change set that messages were deleted.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.messages.MsgDeleteMergeTask
import com.vk.im.engine.internal.storage.delegates.messages.MsgRangeArgs

internal class MsgDeleteTillLpTask(
    private val env: ImEnvironment,
    private val fromMsgId: Int,
    private val tillMsgId: Int) : LongPollTask() {

    override fun collectChanges(changes: LongPollChanges) {
        // The flag is set whether or not the merge actually removed any messages.
        changes.setMsgsDeleted(true)
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        MsgDeleteMergeTask(MsgRangeArgs.till(fromMsgId, tillMsgId)).merge(env)
    }
}
