package com.vk.im.ui.components.msg_search.vc

/** Why the message and people search was closed. */
enum class HideReason { MSG_SEND, NAV_BACK }
