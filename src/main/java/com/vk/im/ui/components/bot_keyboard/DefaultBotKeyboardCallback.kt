/*
 * Default bot keyboard callback: every button click goes to the shared default handler, which
 * ignores it.
 */
package com.vk.im.ui.components.bot_keyboard

import com.vk.im.engine.models.conversations.BotButton

internal class DefaultBotKeyboardCallback : BotKeyboardCallback {

    override fun onButtonClick(button: BotButton) {
        BotKeyboardCallbackDefaults.onButtonClick(this, button)
    }
}
