/*
 * Counts nested messages by type through countNestedMsgs and turns the count into a localized
 * plural or a label; a message without user content gives an empty string.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.engine.models.messages.countNestedMsgs
import com.vk.im.ui.R

/** A message's forwarded messages in short ("2 forwarded messages"), or its reply; empty with neither. */
class MsgNestedFormatter(private val context: Context) {
    fun format(msg: Msg): String = (msg as? WithUserContent)?.let { format(it) } ?: ""

    fun format(content: WithUserContent): String {
        val fwd = content.countNestedMsgs(NestedMsg.Type.FWD)
        // Forwards win over a reply: with 2 forwards and a reply, only the forward count shows;
        // fwd is passed twice, once as the plural selector and once as the format argument.
        return when {
            fwd > 0 -> context.resources.getQuantityString(R.plurals.vkim_msg_fwd_count, fwd, fwd)
            content.countNestedMsgs(NestedMsg.Type.REPLY) > 0 -> context.getString(R.string.vkim_msg_reply)
            else -> ""
        }
    }
}
