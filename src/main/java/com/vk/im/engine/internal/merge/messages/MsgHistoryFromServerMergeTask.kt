package com.vk.im.engine.internal.merge.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.models.messages.Msg

/**
 * Stores messages the server answered for a dialog (each gets its local id) and what the page says
 * of the history's ends: no history before it means the cache now holds the dialog's first message,
 * none after it the latest.
 */
class MsgHistoryFromServerMergeTask private constructor(private val b: MsgHistoryMergeBuilder) : MergeTask<List<Msg>>() {

    override fun execute(env: ImEnvironment): List<Msg> {
        val storage = env.storageManager.messages
        for (msg in b.msgs) storage.put(msg)
        storage.setHistoryEnds(b.dialogId, !b.hasHistoryBefore, !b.hasHistoryAfter)
        return b.msgs
    }

    class MsgHistoryMergeBuilder {
        internal var dialogId = 0
        internal val msgs = ArrayList<Msg>()
        internal var hasHistoryBefore = true
        internal var hasHistoryAfter = true

        fun dialogId(id: Int) = apply { dialogId = id }
        fun msg(msg: Msg) = apply { msgs.add(msg) }
        fun msgs(list: Collection<Msg>) = apply { msgs.addAll(list) }
        fun hasHistoryBefore(has: Boolean) = apply { hasHistoryBefore = has }
        fun hasHistoryAfter(has: Boolean) = apply { hasHistoryAfter = has }
        fun build() = MsgHistoryFromServerMergeTask(this)
    }
}
