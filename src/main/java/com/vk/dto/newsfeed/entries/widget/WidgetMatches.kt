/*
 * Adds no fields to Widget. Both constructors defer to it, and its CREATOR is a
 * WidgetMatchesCreator instance.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetMatches : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<WidgetMatches> = WidgetMatchesCreator()
    }
}
