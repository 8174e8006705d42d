package com.vk.pushes.a

/**
 * The values of a push's "type" (and "image_type") that the app tells apart.
 */
object PushTypes {
    /** Pushes of a new message: in a private dialog ("msg") or in a chat. */
    fun all() = setOf("msg", "chat")

    /** Invitations to communities and events. */
    fun groupTypes() = setOf("group_invite", "event_invite")

    /** Pictures of users and communities, shown round. */
    fun imageTypes() = setOf("user", "group")
}
