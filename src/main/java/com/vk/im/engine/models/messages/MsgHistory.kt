package com.vk.im.engine.models.messages

import com.vk.im.engine.utils.collection.IntArraySet

/**
 * A page of a dialog's history, oldest first; whether more history lies before or after it, on the
 * server and in the cache; the local ids of messages that may be stale (expired).
 */
class MsgHistory() {
    val list: MutableList<Msg> = ArrayList()
    val expired = IntArraySet()
    var hasHistoryBefore = false
    var hasHistoryBeforeCached = false
    var hasHistoryAfter = false
    var hasHistoryAfterCached = false

    constructor(from: MsgHistory) : this() {
        list.addAll(from.list)
        for (id in from.expired.toArray()) expired.add(id)
        hasHistoryBefore = from.hasHistoryBefore
        hasHistoryBeforeCached = from.hasHistoryBeforeCached
        hasHistoryAfter = from.hasHistoryAfter
        hasHistoryAfterCached = from.hasHistoryAfterCached
    }

    fun copy() = MsgHistory(this)

    /** Nothing lies before or after the page: it is the whole history. */
    fun isComplete() = !hasHistoryBefore && !hasHistoryAfter

    fun containsVkId(vkId: Int) = list.any { it.vkId == vkId }

    /** Later messages exist on the server that the cache does not hold. */
    fun isLatestMsgMissing() = hasHistoryAfter && !hasHistoryAfterCached

    override fun toString() = "MsgHistory(list=$list, before=$hasHistoryBefore, after=$hasHistoryAfter)"
}
