package com.vk.im.ui.formatters

import com.vk.emoji.Emoji

/** Puts the app's emoji images into a message's text. */
class EmojiFormatter {
    fun format(text: CharSequence): CharSequence = Emoji.getInstance().replaceEmoji(text)
}
