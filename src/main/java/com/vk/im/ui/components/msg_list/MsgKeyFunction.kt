/*
 * Maps a message to its localId, which serves as its key.
 */
package com.vk.im.ui.components.msg_list

import com.vk.im.engine.models.messages.Msg

import io.reactivex.functions.Function

private object MsgKeyFunction : Function<Msg, Int> {
    override fun apply(msg: Msg): Int {
        return msg.localId
    }
}
