/*
 * Holds a section list and a title, both possibly null, and writes them through Serializer so they
 * can be restored later. serializeTo writes the fields, the secondary constructor reads them back,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.vk.music.sections

import com.vk.core.serialize.Serializer
import com.vk.dto.music.Section

class MusicSectionsModelDataContainer constructor(
    var sections: ArrayList<Section>? = null,
    var title: String? = null
) : Serializer.StreamParcelableAdapter() {

    /**
     * Fields are read in the same order serializeTo writes them: sections, then title. Changing
     * one order requires changing the other.
     */
    constructor(serializer: Serializer) : this(
        serializer.readArrayList(Section::class.java.classLoader),
        serializer.readString()
    )

    override fun serializeTo(serializer: Serializer) {
        serializer.writeList(sections)
        serializer.writeString(title)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field on the class instead of a companion
         * property.
         */
        @JvmField
        val CREATOR = object : Serializer.Creator<MusicSectionsModelDataContainer>() {
            override fun createFromSerializer(serializer: Serializer): MusicSectionsModelDataContainer {
                return MusicSectionsModelDataContainer(serializer)
            }

            // Returns an all-null array of the requested length.
            override fun newArray(size: Int): Array<MusicSectionsModelDataContainer?> {
                return arrayOfNulls(size)
            }
        }

    }

}
