/*
 * Builds a TimelineThumbs from JSON, or returns null when the object itself is null; any missing
 * numeric field becomes 0.
 */
package com.vk.dto.common

import org.json.JSONObject

internal fun TimelineThumbsCompanion.parse(json: JSONObject?): TimelineThumbs? {
    return if (json != null) {
        // link keeps only the first entry of links, and is null when that array is absent or
        // empty.
        TimelineThumbs(
            frameWidth = json.optInt("frame_width", 0),
            frameHeight = json.optInt("frame_height", 0),
            countPerRow = json.optInt("count_per_row", 0),
            countPerImage = json.optInt("count_per_image", 0),
            countTotal = json.optInt("count_total", 0),
            link = json.optJSONArray("links")?.run { if (length() == 0) null else getString(0) }
        )
    } else {
        null
    }
}
