/*
 * Removes the stored messages of one range; run through merge(), the delete happens inside a
 * single storage transaction.
 */
package com.vk.im.engine.internal.merge.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.internal.storage.delegates.messages.MsgRangeArgs

/** Drops the stored messages of the range. */
class MsgDeleteMergeTask(private val range: MsgRangeArgs) : MergeTask<Unit>() {
    override fun execute(env: ImEnvironment) = env.storageManager.messages.delete(range)
}
