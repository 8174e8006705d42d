/*
 * Adds nothing to Widget. Both constructors defer to it, so serializing writes and reads back only
 * widgetType and title through CREATOR.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WidgetDonation : Widget {
    constructor(json: JSONObject) : super(json)

    constructor(s: Serializer) : super(s)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetDonation>() {
            override fun createFromSerializer(s: Serializer) = WidgetDonation(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetDonation>(size)
        }
    }
}
