/*
 * Holds the restorable state of a catalog screen: the loaded sections, the selected section, the
 * search parameters, the query and a position. It writes this state to a Serializer stream and
 * reads it back. The Serializer constructor reads the fields in exactly the order that serializeTo
 * writes them, and CREATOR sends stream restoration through that constructor.
 */
package com.vk.catalog.core.util

import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.Section
import com.vk.core.serialize.Serializer
import java.util.Collections

class CatalogStateCache(val sections: List<Section<out Block>>,
                        val section: Section<out Block>?,
                        val searchParameters: CatalogSearchParameters?,
                        val query: String?,
                        val position: Int) : Serializer.StreamParcelable {

    companion object {
        @JvmField val CREATOR: Serializer.Creator<CatalogStateCache> = object : Serializer.Creator<CatalogStateCache>() {
            override fun createFromSerializer(s: Serializer): CatalogStateCache {
                return CatalogStateCache(s)
            }

            override fun newArray(size: Int): Array<CatalogStateCache?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Wraps one section as the only list entry, with no selection, search parameters or query, and
     * position 0.
     */
    constructor(section: Section<out Block>) :
            this(Collections.singletonList(section), null, null, null, 0)

    /**
     * The stream must contain a sections list, because a null list makes the !! throw.
     */
    constructor(s: Serializer) : this(
            s.readStreamParcelableList(Section::class.java.classLoader)!!,
            s.readStreamParcelable(Section::class.java.classLoader) as Section<out Block>?,
            s.readStreamParcelable(CatalogSearchParameters::class.java.classLoader) as CatalogSearchParameters?,
            s.readString(),
            s.readInt())

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(sections)
        s.writeStreamParcelable(section)
        s.writeStreamParcelable(searchParameters)
        s.writeString(query)
        s.writeInt(position)
    }
}
