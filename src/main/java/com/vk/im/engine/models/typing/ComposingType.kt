package com.vk.im.engine.models.typing

/** What a member is composing in a dialog: a text or a voice message. */
enum class ComposingType { TEXT, AUDIO }
