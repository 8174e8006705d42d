package com.vk.im.engine.internal.storage.delegates.messages

/**
 * Messages of a dialog whose server ids lie in since..till, both included.
 */
class MsgRangeArgs private constructor(val dialogId: Int, val since: Int, val till: Int) {
    companion object {
        @JvmStatic
        fun forRange(dialogId: Int, since: Int, till: Int) = MsgRangeArgs(dialogId, since, till)

        /** The dialog's messages from its first up to till. */
        @JvmStatic
        fun till(dialogId: Int, till: Int) = MsgRangeArgs(dialogId, 1, till)
    }
}
