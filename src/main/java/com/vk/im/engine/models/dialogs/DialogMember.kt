package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/**
 * A member of a chat: who invited them, when they joined, and their rights.
 */
data class DialogMember(
        val member: Member,
        val invitedBy: Member,
        val joinDate: Long,
        val isAdmin: Boolean,
        val canKick: Boolean)
