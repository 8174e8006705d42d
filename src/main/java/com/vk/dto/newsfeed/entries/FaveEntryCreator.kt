package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** Reads a FaveEntry back from the serializer. */
class FaveEntryCreator : Serializer.Creator<FaveEntry>() {
    override fun createFromSerializer(s: Serializer) = FaveEntry(s)

    override fun newArray(size: Int) = arrayOfNulls<FaveEntry>(size)
}
