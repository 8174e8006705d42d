package com.vk.im.ui.components.bot_keyboard

import com.vk.im.engine.models.conversations.BotButton

/** Told of a tap on a bot keyboard's button. */
interface BotKeyboardCallback {
    fun onButtonClick(button: BotButton)
}
