/*
 * A Widget subclass with no fields of its own. Both constructors defer to Widget, and CREATOR
 * rebuilds it from the widgetType and title Widget wrote.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetText : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetText>() {
            override fun createFromSerializer(s: Serializer) = WidgetText(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetText>(size)
        }
    }
}
