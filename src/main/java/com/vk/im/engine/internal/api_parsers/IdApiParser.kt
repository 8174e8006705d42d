package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType

/**
 * Reads the server's member ids: users are positive, groups negative, emails above EMAIL_BASE.
 */
object IdApiParser {
    private const val EMAIL_BASE = 2_000_000_000

    fun parserMember(id: Int): Member = when {
        id > EMAIL_BASE -> Member(MemberType.EMAIL, id - EMAIL_BASE)
        id > 0 -> Member(MemberType.USER, id)
        id < 0 -> Member(MemberType.GROUP, -id)
        else -> Member.empty()
    }
}
