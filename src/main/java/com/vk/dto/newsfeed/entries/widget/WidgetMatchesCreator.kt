/*
 * Rebuilds WidgetMatches from a Serializer through its Serializer constructor and makes arrays of
 * them.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer

class WidgetMatchesCreator : Serializer.Creator<WidgetMatches>() {

    override fun createFromSerializer(serializer: Serializer): WidgetMatches {
        return WidgetMatches(serializer)
    }

    override fun newArray(size: Int): Array<WidgetMatches?> {
        return arrayOfNulls(size)
    }
}
