/*
 * Picks the Widget subclass for a server JSON object by its integer "type"; types 2 and 5 both
 * give WidgetList. Unknown types are logged and yield null.
 */
package com.vk.dto.newsfeed.entries.widget

import com.dalsaza.lite.utils.L

import org.json.JSONException
import org.json.JSONObject

object WidgetFactory {
    fun fromJson(response: JSONObject): Widget? {
        // Only JSONException is caught, whether from a missing "type" or from a subclass
        // constructor; it is logged and null is returned.
        try {
            val type = response.getInt("type")
            when (type) {
                1 -> return WidgetText(response)
                2, 5 -> return WidgetList(response)
                3 -> return WidgetTable(response)
                4 -> return WidgetTiles(response)
                6 -> return WidgetCoverList(response)
                7 -> return WidgetMatch(response)
                8 -> return WidgetMatches(response)
                9 -> return WidgetDonation(response)
                else -> L.e("Widget", "Widget type is not supported: type = $type")
            }
        } catch (e: JSONException) {
            L.e("Widget", e)
        }

        return null
    }
}
