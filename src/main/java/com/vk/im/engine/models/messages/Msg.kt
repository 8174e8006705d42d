package com.vk.im.engine.models.messages

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Weight

/**
 * A message of a dialog: localId is its row in the storage, vkId its server id (0 until sent).
 * A history is ordered by weight, which follows the server id.
 */
open class Msg(var vkId: Int = 0, var dialogId: Int = 0) {
    var localId = 0
    var fromId = 0
    var time = 0L
    var isIncoming = false
    var isImportant = false

    val weight get() = Weight(vkId.toLong())

    /** The author: a group when fromId is negative, else a user. */
    val from get() = fromMember(fromId)

    fun isFrom(type: MemberType, id: Int) = from.isMember(type, id)

    override fun toString() = "${javaClass.simpleName}(localId=$localId, vkId=$vkId, dialogId=$dialogId)"
}

internal fun fromMember(fromId: Int) = if (fromId < 0) Member(MemberType.GROUP, -fromId) else Member.fromUserId(fromId)
