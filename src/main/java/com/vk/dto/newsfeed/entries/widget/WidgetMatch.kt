/*
 * Adds no fields to Widget. Both constructors pass through, so the stream CREATOR reads holds only
 * the widgetType and title that Widget writes.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetMatch : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetMatch>() {
            override fun createFromSerializer(s: Serializer) = WidgetMatch(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetMatch>(size)
        }
    }
}
