package com.vk.core.common

import com.vk.core.serialize.Serializer

/**
 * One page of a server list: its items, the size of the whole list, whether more pages follow
 * and, where the server pages by cursor, the cursor of the next page.
 */
data class VkPaginationList<T : Serializer.StreamParcelable>(
    val list: ArrayList<T>,
    val total: Int,
    val hasMore: Boolean,
    val next: String? = null
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(list)
        s.writeInt(total)
        s.writeBoolean(hasMore)
        s.writeString(next)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VkPaginationList<Serializer.StreamParcelable>>() {
            override fun createFromSerializer(s: Serializer) = VkPaginationList(
                s.readArrayList<Serializer.StreamParcelable>(VkPaginationList::class.java.classLoader) ?: ArrayList(),
                s.readInt(), s.readBoolean(), s.readString())

            override fun newArray(size: Int): Array<VkPaginationList<Serializer.StreamParcelable>?> = arrayOfNulls(size)
        }
    }
}
