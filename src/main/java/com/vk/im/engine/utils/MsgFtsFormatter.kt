/*
 * Joins the lowercased text of each item and then, depth-first, of its nested contents, with no
 * separators. Each format call clears and reuses one StringBuilder per thread, so threads never
 * share a buffer.
 */
package com.vk.im.engine.utils

import com.vk.core.util.getValue
import com.vk.core.util.threadLocal
import com.vk.im.engine.models.messages.WithUserContent

object MsgFtsFormatter {

    private val strBuilder: StringBuilder by threadLocal { StringBuilder() }

    private fun appendAll(sb: StringBuilder, msg: Collection<WithUserContent>) {
        for (item in msg) {
            appendContent(sb, item)
        }
    }

    private fun appendContent(sb: StringBuilder, msg: WithUserContent) {
        sb.append(msg.text.lowercase())
        appendAll(sb, msg.nestedContents)
    }

    fun format(list: Collection<WithUserContent>): String {
        strBuilder.setLength(0)
        appendAll(strBuilder, list)
        return strBuilder.toString()
    }

}
