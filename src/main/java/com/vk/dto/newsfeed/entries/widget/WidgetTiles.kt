/*
 * Adds nothing to Widget. Its JSON and stream constructors pass through, so CREATOR reads back
 * only widgetType and title from the stream.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetTiles : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetTiles>() {
            override fun createFromSerializer(s: Serializer) = WidgetTiles(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetTiles>(size)
        }
    }
}
