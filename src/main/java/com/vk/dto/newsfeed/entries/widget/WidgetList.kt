/*
 * A Widget subclass with no fields of its own. Its JSON and stream constructors defer to Widget,
 * and CREATOR rebuilds it from widgetType and title.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetList : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetList>() {
            override fun createFromSerializer(s: Serializer) = WidgetList(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetList>(size)
        }
    }
}
