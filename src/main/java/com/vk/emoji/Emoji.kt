package com.vk.emoji

import android.text.SpannableStringBuilder

/**
 * Emoji in text. The emoji pictures are not part of this app, so the text keeps the device's own
 * emoji glyphs; replaceEmoji hands back a spannable copy that later spans can be set on.
 */
class Emoji private constructor() {

    fun replaceEmoji(text: CharSequence?): CharSequence = SpannableStringBuilder(text ?: "")

    companion object {
        private val instance = Emoji()

        @JvmStatic
        fun getInstance() = instance
    }
}
