package com.vk.im.engine.models

/**
 * Someone who can take part in dialogs: a user, group, email or contact.
 */
interface Profile {
    val id: Int

    /** The id unique among all kinds of profiles. */
    val uniqueId: Int

    val memberType: MemberType

    val type: MemberType get() = memberType

    val displayName: String

    /** The name as lists sort by it. */
    val nameForSort2: String
}
