package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/**
 * A community app widget shown in the feed; its kind (text, list, table...) is widgetType, the
 * "type" of the server's object, and WidgetFactory picks the subclass from it.
 */
abstract class Widget : NewsEntry {
    val widgetType: Int
    val title: String?

    constructor(json: JSONObject) {
        widgetType = json.optInt("type")
        title = json.optString("title", null)
    }

    constructor(s: Serializer) {
        widgetType = s.readInt()
        title = s.readString()
    }

    override fun getType() = 21

    /** Subclasses write their own fields after these. */
    override fun serializeTo(s: Serializer) {
        s.writeInt(widgetType)
        s.writeString(title)
    }
}
