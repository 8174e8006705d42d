package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer

class PosterConfigCategory(val id: String, val name: String, val backgrounds: List<PosterBackground>) : Serializer.StreamParcelableAdapter() {
    companion object PosterConfigCategoryCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<PosterConfigCategory>() {
            // Reads fields in the order writeToSerializer writes them; a null string or list
            // becomes empty.
            override fun createFromSerializer(s: Serializer) = PosterConfigCategory(
                    s.readString() ?: "",
                    s.readString() ?: "",
                    s.readArrayList(PosterConfigCategory::class.java.classLoader) ?: emptyList())

            override fun newArrayInstance(i: Int): Array<PosterConfigCategory?> = arrayOfNulls(i)
        }
    }

    /**
     * Equality and hash use only id, so categories sharing an id compare equal despite different
     * names or backgrounds.
     */
    override fun equals(other: Any?) = if (other is PosterConfigCategory) id == other.id else super.equals(other)
    override fun hashCode() = id.hashCode()

    override fun writeToSerializer(serializer: Serializer) {
        serializer.writeString(id)
        serializer.writeString(name)
        serializer.writeList(backgrounds)
    }
}
