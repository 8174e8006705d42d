package com.vk.im.engine.models.typing

import com.vk.im.engine.models.Member

/** A member composing a message of the type. */
data class MsgComposing(val member: Member, val type: ComposingType)
