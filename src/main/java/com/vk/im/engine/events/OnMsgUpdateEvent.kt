package com.vk.im.engine.events

import android.util.SparseArray
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Messages that changed: their ids by dialog id, or one message's new flags.
 */
class OnMsgUpdateEvent private constructor(changerTag: Any?, val msgIds: SparseArray<IntCollection>?,
                                           val msgId: Int, val flags: Int) : Event(changerTag) {

    constructor(changerTag: Any?, msgIds: SparseArray<IntCollection>) : this(changerTag, msgIds, 0, 0)

    constructor(changerTag: Any?, msgId: Int, flags: Int) : this(changerTag, null, msgId, flags)

    override fun toString() = "OnMsgUpdateEvent(msgIds=$msgIds, msgId=$msgId, flags=$flags)"
}
