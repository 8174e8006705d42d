/*
 * A widget subclass that adds no fields. Both constructors pass straight to Widget, so its stream
 * holds only widgetType and title, which CREATOR reads back.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetCoverList : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetCoverList>() {
            override fun createFromSerializer(s: Serializer) = WidgetCoverList(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetCoverList>(size)
        }
    }
}
