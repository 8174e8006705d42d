/*
 * Carries the new-post count of one subscription, with its owner, title, last update time and an
 * overflow flag. serializeTo and CREATOR handle the five fields in one fixed order.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

/**
 * The count of new posts of one of the user's top subscriptions.
 */
class SubscriptionCounter(
    val owner: Owner?,
    val title: String?,
    val lastUpdate: Long,
    val count: Int,
    val overflowed: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * Owner comes first, so CREATOR reads it first too.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(owner)
        s.writeString(title)
        s.writeLong(lastUpdate)
        s.writeInt(count)
        s.writeBoolean(overflowed)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SubscriptionCounter>() {
            // Every field here is nullable or primitive, so no read is forced non-null.
            override fun createFromSerializer(s: Serializer) = SubscriptionCounter(
                s.readStreamParcelable(Owner::class.java.classLoader), s.readString(), s.readLong(), s.readInt(), s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<SubscriptionCounter>(size)
        }
    }
}
