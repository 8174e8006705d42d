package com.vk.im.engine.models.conversations

/** A button of a bot's keyboard. */
data class BotButton(val label: String, val payload: String)

/** A bot's keyboard: its buttons laid out in columnCount columns. */
data class BotKeyboard(val columnCount: Int, val buttons: List<BotButton>)

/** The keyboard shown before a bot sends one: no buttons. */
fun defaultBotKeyboard() = BotKeyboard(1, emptyList())
