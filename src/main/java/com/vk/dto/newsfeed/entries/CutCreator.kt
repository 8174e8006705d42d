package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

class CutCreator : Serializer.Creator<Post.Cut>() {
    // Reads attachCount and textRate, the order Cut.serializeTo writes them; collapsed starts true.
    override fun createFromSerializer(s: Serializer) = Post.Cut(s.readInt(), s.readFloat())

    override fun newArray(size: Int) = arrayOfNulls<Post.Cut>(size)
}
