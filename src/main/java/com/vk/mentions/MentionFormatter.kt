/*
 * Builds the bracketed text form of one mention span from its owner id, its bp values if it is a
 * MentionSpan, and the visible name.
 */
package com.vk.mentions

import kotlin.math.abs

class MentionFormatter() : MentionSpanFormatter {
    override fun format(span: BaseMentionSpan, name: String): String {
        val sb = StringBuilder()
        sb.append('[')
        // A negative owner id gets the club prefix and loses its sign, so ownerId -5 starts the
        // text as "[club5".
        sb.append(if (span.ownerId < 0) "club" else "id")
        sb.append(abs(span.ownerId))
        if (span is MentionSpan) {
            sb.append(":bp${span.bpSecond}_${span.bpFirst}")
        }
        sb.append('|')
        sb.append(name)
        sb.append(']')
        return sb.toString()
    }
}
