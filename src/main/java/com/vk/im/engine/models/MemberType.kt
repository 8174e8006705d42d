package com.vk.im.engine.models

/**
 * What a member id points at. UNKNOWN stands for no member.
 */
enum class MemberType {
    UNKNOWN, USER, GROUP, EMAIL, CONTACT;

    /** The number stored for this type. */
    val id: Int get() = ordinal
}
