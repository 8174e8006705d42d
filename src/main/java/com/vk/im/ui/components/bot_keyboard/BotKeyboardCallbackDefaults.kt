package com.vk.im.ui.components.bot_keyboard

import com.vk.im.engine.models.conversations.BotButton

/**
 * Shared fallback for BotKeyboardCallback implementations. Button clicks do nothing here.
 */
object BotKeyboardCallbackDefaults {

    // Default handler: the click is ignored
    @Suppress("UNUSED_PARAMETER")
    fun onButtonClick(callback: BotKeyboardCallback, button: BotButton) {
    }
}
