package com.dalsaza.lite

import com.vk.core.serialize.Serializer

/**
 * One of the feed's lists (a section a user reads apart from the main feed): its id and title.
 */
class NewsfeedList(val id: String, val title: String) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NewsfeedList>() {
            override fun createFromSerializer(s: Serializer) = NewsfeedList(s.readString()!!, s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<NewsfeedList>(size)
        }
    }
}
