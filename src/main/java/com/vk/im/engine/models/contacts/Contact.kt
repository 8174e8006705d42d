/*
 * Immutable contact record that also serves as a Profile, giving its id as the unique id and its
 * name as the display name. serializeTo writes the eleven fields in constructor order. The private
 * Serializer constructor reads them back in that order, with CREATOR as the entry point. The
 * lowercased sort name is computed once and then cached.
 */
package com.vk.im.engine.models.contacts

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile

data class Contact @JvmOverloads constructor(
        override val id: Int,
        val name: String,
        val phone: String,
        val localPhone: String,
        val localName: String,
        val syncTime: Long,
        val avatar: String = "",
        val androidId: String? = null,
        val newUserPending: Boolean?,
        val newUser: Boolean,
        val userId: Int? = null) : Serializer.StreamParcelableAdapter(), Profile {
    /**
     * Computed on the first nameForSort2 read. Because name is a val, the cached value stays
     * valid, e.g. "Anna Smith" becomes "anna smith".
     */
    private val nameForSortLazy: Lazy<String> = lazy { displayName.lowercase() }

    /**
     * The order must match serializeTo. Each !! throws if that string comes back null, while
     * androidId stays nullable.
     */
    private constructor(s: Serializer) : this(
            s.readInt(),
            s.readString()!!,
            s.readString()!!,
            s.readString()!!,
            s.readString()!!,
            s.readLong(),
            s.readString()!!,
            s.readString(),
            s.readNullableBoolean(),
            s.readBoolean(),
            s.readNullableInt())

    override val uniqueId: Int get() = id

    override val memberType: MemberType get() = MemberType.CONTACT

    val contactId: Int get() = id

    /**
     * Text before the first space, or the whole name if there is no space: "Anna Smith" gives
     * "Anna".
     */
    val firstName: String get() = name.substringBefore(' ')

    /** Kind of the contact's search row: 1 when linked to a user, 0 for a phone-book entry only. */
    val typeId: Int get() = if (userId != null) 1 else 0

    override val displayName: String
        get() = name

    override val nameForSort2: String
        get() = nameForSortLazy.value

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(phone)
        s.writeString(localPhone)
        s.writeString(localName)
        s.writeLong(syncTime)
        s.writeString(avatar)
        // The value may be null, and the constructor reads it back as a nullable string.
        s.writeString(androidId)
        s.writeNullableBoolean(newUserPending)
        s.writeBoolean(newUser)
        s.writeNullableInt(userId)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Contact> = object : Serializer.Creator<Contact>() {
            override fun createFromSerializer(s: Serializer): Contact = Contact(s)
            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
