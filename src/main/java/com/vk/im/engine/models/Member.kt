package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * A participant of a dialog: a user, a group, an email or a contact, with its id of that kind.
 */
data class Member(val type: MemberType, val id: Int) : Serializer.StreamParcelableAdapter() {

    fun isMember(type: MemberType, id: Int): Boolean = this.type == type && this.id == id

    override fun serializeTo(s: Serializer) {
        s.writeInt(type.ordinal)
        s.writeInt(id)
    }

    companion object {
        private val EMPTY = Member(MemberType.UNKNOWN, 0)

        @JvmStatic
        fun fromUserId(userId: Int): Member = Member(MemberType.USER, userId)

        @JvmStatic
        fun empty(): Member = EMPTY

        @JvmField
        val CREATOR = object : Serializer.Creator<Member>() {
            override fun createFromSerializer(s: Serializer) = Member(MemberType.values()[s.readInt()], s.readInt())
            override fun newArray(size: Int): Array<Member?> = arrayOfNulls(size)
        }
    }
}
