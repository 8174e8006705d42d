/*
 * Acts as a no-argument function that returns a fresh EmojiFormatter on each call.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_bar

import com.vk.im.ui.formatters.EmojiFormatter

internal object EmojiFormatterFactory : (() -> EmojiFormatter) {

    override fun invoke(): EmojiFormatter = createEmojiFormatter()

    private fun createEmojiFormatter(): EmojiFormatter = EmojiFormatter()

}
