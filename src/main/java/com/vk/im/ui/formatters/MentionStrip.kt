package com.vk.im.ui.formatters

/** A text's mentions ([id1|Name], [club2|Name]) as their names alone. */
object MentionStrip {
    private val mention = Regex("\\[(?:id|club|public)\\d+\\|([^\\]]+)]")

    @JvmStatic
    fun strip(text: CharSequence): CharSequence = mention.replace(text, "$1")
}
