package com.vk.im.engine.models.dialogs

/**
 * The members of one chat, in the server's order.
 */
data class DialogMembersList(val list: List<DialogMember>)
