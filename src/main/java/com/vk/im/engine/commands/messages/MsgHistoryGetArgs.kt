package com.vk.im.engine.commands.messages

import com.vk.im.engine.models.Source

/**
 * Which history page to get: count messages of the dialog up to startMsgId (Int.MAX_VALUE: the
 * latest), from the cache or the server (awaitNetwork: wait for the answer).
 */
class MsgHistoryGetArgs private constructor(b: Builder) {
    val dialogId = b.dialogId
    val startMsgId = b.startMsgId
    val count = b.count
    val source = b.source
    val awaitNetwork = b.awaitNetwork
    val changerTag = b.changerTag

    class Builder {
        internal var dialogId = 0
        internal var startMsgId = Int.MAX_VALUE
        internal var count = 20
        internal var source = Source.CACHE
        internal var awaitNetwork = false
        internal var changerTag: Any? = null

        fun dialogId(v: Int) = apply { dialogId = v }
        fun startMsgId(v: Int) = apply { startMsgId = v }
        fun count(v: Int) = apply { count = v }
        fun source(v: Source) = apply { source = v }
        fun awaitNetwork(v: Boolean) = apply { awaitNetwork = v }
        fun changerTag(v: Any?) = apply { changerTag = v }
        fun build() = MsgHistoryGetArgs(this)
    }
}
