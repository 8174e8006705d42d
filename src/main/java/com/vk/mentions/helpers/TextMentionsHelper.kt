package com.vk.mentions.helpers

import com.vk.mentions.MentionModel
import com.vk.mentions.MentionModels

/**
 * Finds mention markup ("[id1|name]", "[club42|name]", "[id1:bp-5_7|name]") and the word a
 * mention is being typed in.
 */
object TextMentionsHelper {
    private val MARKUP = Regex("""\[(id|club)(\d+)(?::bp(-?\d+)_(\d+))?\|([^\]|\[]+)]""")

    fun findMentions(text: CharSequence): List<MentionModel> = MARKUP.findAll(text).map {
        val g = it.groupValues
        val ownerId = if (g[1] == "club") -g[2].toInt() else g[2].toInt()
        if (g[3].isEmpty()) {
            MentionModel(it.range.first, it.range.last + 1, ownerId, g[5])
        } else {
            MentionModels(it.range.first, it.range.last + 1, ownerId, g[5], g[4].toInt(), g[3].toInt())
        }
    }.toList()

    fun isMentionChar(c: Char): Boolean = c == '@'

    /**
     * The index of the mention character of the word at pos, searching back from pos; -1 when the
     * word holds none.
     */
    fun findStart(text: String, pos: Int): Int {
        var i = minOf(pos, text.length - 1)
        while (i >= 0 && !text[i].isWhitespace()) {
            if (isMentionChar(text[i])) return i
            i--
        }
        return -1
    }

    /**
     * The end of the mention word: the first whitespace from the cursor on (from start with no
     * cursor).
     */
    fun findEnd(text: String, start: Int, selectionEnd: Int): Int {
        var i = if (selectionEnd >= 0) minOf(selectionEnd, text.length) else start
        while (i < text.length && !text[i].isWhitespace()) i++
        return i
    }

    fun findWordStart(text: String, pos: Int): Int {
        var i = pos.coerceIn(0, text.length)
        while (i > 0 && !text[i - 1].isWhitespace()) i--
        return i
    }

    fun findWordEnd(text: String, pos: Int): Int {
        var i = pos.coerceIn(0, text.length)
        while (i < text.length && !text[i].isWhitespace()) i++
        return i
    }
}
