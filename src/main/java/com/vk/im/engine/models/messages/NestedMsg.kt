package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach

/**
 * A message inside another: forwarded with it, or the one it replies to.
 */
class NestedMsg(val type: Type, val fromId: Int, val time: Long, override val text: String) : WithUserContent {
    override val attaches: MutableList<Attach> = ArrayList()
    override val nestedMsgs: List<NestedMsg> = ArrayList()
    val from get() = fromMember(fromId)

    fun isFrom(type: com.vk.im.engine.models.MemberType, id: Int) = from.isMember(type, id)

    enum class Type { FWD, REPLY }
}
